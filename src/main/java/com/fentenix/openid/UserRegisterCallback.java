/*
 * Handles the registration reply. On success it signs the new account in straight away with the
 * credential it was given; the listener hears only the sign-in's result, or this reply's failure.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ExAccountResponse;

/**
 * The registration reply (0x8006): the new account signs in at once with the UserDC credential it was given.
 */
final class UserRegisterCallback implements ResponseCallback {
	final OpenIdSTask task;
	final OpenIdSTask.BegSessionListener listener;
	final Activity activity;

	UserRegisterCallback(OpenIdSTask task, OpenIdSTask.BegSessionListener listener, Activity activity) {
		this.task = task;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			listener.onAfterBegSession(response.getRetCode(), response.getErrorMsg(), null);
			return;
		}
		// The credential from the reply replaces any earlier task.userDc, and the request type
		// switches to the UserDC login.
		task.userDc = ((ExAccountResponse) response).getUserDC();
		task.requestType = OpenIdSTask.USER_DC_LOGIN;
		// The same listener is passed on, so registration success alone never reports 0;
		// UserAuthCallback reports it after the sign-in.
		task.authenticate(activity, listener);
	}
}
