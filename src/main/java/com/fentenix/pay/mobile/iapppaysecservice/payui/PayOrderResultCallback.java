/*
 * Completes a card payment by hiding the loading dialog and passing the caller a PayTransResponse:
 * on failure a fresh object with only retCode and errorMsg, on success the response itself cast to
 * that type.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.PayTransResponse;

final class PayOrderResultCallback extends LoadingDialogController {

	final PayCallback callback;

	PayOrderResultCallback(Activity activity, String message, PayCallback callback) {
		super(activity, message);
		this.callback = callback;
	}

	@Override
	public final void onResponse(BaseResponse basePay) {
		// Unlike the other order callbacks, the dialog is hidden before the response is logged.
		super.onResponse(basePay);
		Logger.log("order  response = " + basePay.toString());
		Logger.log("order  response.getRetCode() = " + basePay.getRetCode());
		PayTransResponse payTransResponse = new PayTransResponse();
		
		if (basePay.retCode != 0) {
			payTransResponse.retCode = basePay.retCode;
			payTransResponse.errorMsg = basePay.errorMsg;
		} else {
			payTransResponse = (PayTransResponse) basePay;
		}
		callback.onResult(payTransResponse);
	}
}
