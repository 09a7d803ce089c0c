package com.unionpay.mobile.android.resource;

/**
 * Anchor of the plug-in's class-path resources: DrawableCache reads res/drawable/data.bin through
 * this class's loader.
 */
public final class ResourceBase {

    private ResourceBase() {
    }

}
