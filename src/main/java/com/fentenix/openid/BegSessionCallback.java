package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ConfigResponse;

/**
 * The begin-session reply (0x8001): on success OpenIdSTask keeps the token and goes on to the config and the
 * sign-in.
 */
final class BegSessionCallback implements ResponseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener listener;

	BegSessionCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			listener.onAfterBegSession(response.getRetCode(), response.getErrorMsg(), null);
			return;
		}
		OpenIdSTask.handleBegSession(task, activity, (ConfigResponse) response, listener);
	}
}
