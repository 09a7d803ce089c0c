package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.SignKeyResponse;

/**
 * The terminal key exchange's reply (0x8301): keeps the server's sign key sequence and public key, so that the key
 * is legal from now on, then begins the session.
 */
final class InitCallback implements ResponseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final DesProxy.KeyPair clientKeyPair;
	final OpenIdSTask.BegSessionListener listener;

	InitCallback(OpenIdSTask task, Activity activity, DesProxy.KeyPair clientKeyPair,
			OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.clientKeyPair = clientKeyPair;
		this.listener = listener;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			listener.onAfterBegSession(response.getRetCode(), response.getErrorMsg(), null);
			return;
		}
		SignKeyResponse keys = (SignKeyResponse) response;
		CryptoConfig.getInstance().setServerKey(keys.signKeySeq, keys.servPublicKey, keys.servModKey);
		Logger.log(OpenIdSTask.TAG, "init()", "server key seq " + keys.signKeySeq);
		task.beginSession(activity, listener);
	}
}
