package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * Another name of ChannelSession, kept for its callers.
 */
public class ResourceHelper extends ChannelSession {
	public ResourceHelper(Context context) {
		super(context);
	}
}
