package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * Another name of ChannelSession, kept for its callers.
 */
public class PreferenceHelper extends ChannelSession {
	public PreferenceHelper(Context context) {
		super(context);
	}
}
