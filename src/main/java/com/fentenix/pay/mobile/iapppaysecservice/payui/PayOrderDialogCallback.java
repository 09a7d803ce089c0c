/*
 * Completes order creation: hides the loading dialog, reports a failure event chosen by the
 * current pay type, and passes the caller a PayInfoResponse. Failures get a fresh object holding
 * only retCode and errorMsg; success casts the response, which must then be a PayInfoResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.HashMap;
import java.util.Map;

final class PayOrderDialogCallback extends LoadingDialogController {

	final PayController payController;

	/**
	 * Activity used to build the alert dialog, kept apart from the one hosting the loading dialog.
	 */
	final Activity activity;

	final PayCallback callback;

	PayOrderDialogCallback(PayController controller, Activity dialogActivity, String message, Activity activity,
			PayCallback callback) {
		super(dialogActivity, message);
		this.payController = controller;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		Logger.log("order  response = " + response.toString());
		Logger.log("order  response.getRetCode() = " + response.getRetCode());
		super.onResponse(response);
		PayInfoResponse result = new PayInfoResponse();
		
		if (response.retCode != 0) {
			// The failure event carries the return code as a string under retcode.
			Map params = new HashMap();
			params.put("retcode", "" + response.getRetCode());
			
			// Pay types 1 and 20 share one event code, as do 9 and 21; 15 and 22 each have their
			// own, and any other type reports nothing.
			switch (MyApplication.getInstance().mCurPayType) {
			case 1:
			case 20:
				EventReporter.report("22351", params);
				break;
			case 9:
			case 21:
				EventReporter.report("22451", params);
				break;
			case 15:
				EventReporter.report("22551", params);
				break;
			case 22:
				EventReporter.report("22151", params);
				break;
			default:
				break;
			}
		}
		
		if (response.retCode != 0) {
			result.retCode = response.retCode;
			result.errorMsg = response.errorMsg;
		} else if (response.retCode == 9) {
			PayAlertDialog.Builder builder = new PayAlertDialog.Builder(activity);
			builder.setTitle("提示")
					.setMessage("会话已经失效，请重新支付!")
					.setCancelable(false)
					.setNeutralButton("确定",
							new SessionExpiredClickListener(this))
					.create();
		} else {
			result = (PayInfoResponse) response;
		}
		
		callback.onResult(result);
	}
}
