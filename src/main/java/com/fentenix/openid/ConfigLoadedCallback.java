package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * After the config request the sign-in goes on either way: without new parameters the stored ones still serve.
 */
final class ConfigLoadedCallback implements OpenIdSTask.GetConfigCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener listener;

	ConfigLoadedCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onCallback(int code) {
		Logger.log(OpenIdSTask.TAG, "getConfig()", "getConfig end, code " + code);
		task.authenticate(activity, listener);
	}
}
