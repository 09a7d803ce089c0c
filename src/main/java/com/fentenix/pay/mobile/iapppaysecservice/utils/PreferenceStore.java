package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

/**
 * Another name of ChannelSession, kept for its callers.
 */
public class PreferenceStore extends ChannelSession {
	public PreferenceStore(Activity activity) {
		super(activity);
	}
}
