/*
 * Handles the config reply. A failure reports RETCODE_ERROR and stores nothing. A success writes
 * each parameter, then the version, and only then reports RETCODE_SUCCESS, so the stored values
 * are in place before the callback runs.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ParamListResponse;

import java.util.Map;

/**
 * The config reply (0x8011): stores each parameter under its name and the config version ("CfgVersion"), which
 * the next session compares with the server's.
 */
final class GetConfigResponseCallback implements ResponseCallback {
	final OpenIdSTask task;
	final PreferenceStore preferences;
	final OpenIdSTask.GetConfigCallback callback;
	final Activity activity;

	GetConfigResponseCallback(OpenIdSTask task, PreferenceStore preferences, OpenIdSTask.GetConfigCallback callback,
			Activity activity) {
		this.task = task;
		this.preferences = preferences;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		// The stored CfgVersion stays unchanged, so the next session still compares against the
		// old version.
		if (response.getRetCode() != 0) {
			callback.onCallback(OpenIdSTask.GetConfigCallback.RETCODE_ERROR);
			return;
		}
		ParamListResponse params = (ParamListResponse) response;
		// A reply without a map still updates the version below.
		if (params.getParamMap() != null) {
			for (Map.Entry<String, String> param : params.getParamMap().entrySet()) {
				preferences.putString(param.getKey(), param.getValue());
			}
		}
		// When the reply names no version, task.configVersion is stored instead.
		preferences.putString("CfgVersion", params.cfgVersion != null ? params.cfgVersion : task.configVersion);
		callback.onCallback(OpenIdSTask.GetConfigCallback.RETCODE_SUCCESS);
	}
}
