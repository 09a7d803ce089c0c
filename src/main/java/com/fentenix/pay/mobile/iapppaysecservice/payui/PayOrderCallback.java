/*
 * Completes a balance payment by hiding the loading dialog, then passing the caller a
 * PayAccountResponse. A nonzero retCode is copied with its message into a fresh object; on zero
 * the response itself is cast, so it must then be a PayAccountResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.PayAccountResponse;

final class PayOrderCallback extends LoadingDialogController {
	final PayController payController;
	final PayCallback callback;

	PayOrderCallback(PayController controller, Activity activity, String message, PayCallback callback) {
		super(activity, message);
		this.payController = controller;
		this.callback = callback;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		Logger.log("order  response = " + response.toString());
		Logger.log("order  response.getRetCode() = " + response.getRetCode());
		super.onResponse(response);
		PayAccountResponse result = new PayAccountResponse();
		if (response.retCode != 0) {
			result.retCode = response.retCode;
			result.errorMsg = response.errorMsg;
		} else {
			result = (PayAccountResponse)response;
		}
		callback.onResult(result);
	}
}
