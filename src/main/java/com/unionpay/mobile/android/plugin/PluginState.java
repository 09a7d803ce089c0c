package com.unionpay.mobile.android.plugin;

/**
 * The plug-in's own state for one transaction, created with TransactionData. Nothing is recorded in
 * it yet.
 */
public final class PluginState {

    public PluginState() {
    }

}
