/*
 * Opens the next page from a pay result: a message with what 9999 carries a PayMessage, and its
 * fields, together with this handler's type and listener, are passed to PayLauncher.launchPay.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

//根据支付结果调起下一页面
final class PayResultHandler extends Handler {

	final Activity activity;
	final int type;
	final PayPluginListener callback;

	PayResultHandler(Activity activity, int type,PayPluginListener callback) {
		this.activity = activity;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other what value is ignored. For 9999, obj must be a PayMessage or the cast throws
		// ClassCastException.
		switch (msg.what) {
		//支付结果：9999
		case 9999:
			PayMessage message = (PayMessage) msg.obj;
			boolean isRecharge = message.isRecharge;
			String orderId = message.payTransId;
			int result = message.resultCode;
			boolean showVisitor = message.showVisitor;
			int payType = message.payType;
			PayLauncher.launchPay(activity, payType, isRecharge, result,
					orderId, type, showVisitor,callback);
			return;
		}
	}
}
