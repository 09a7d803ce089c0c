/*
 * Handles the confirm button of a pay dialog: it reports which flow asked for confirmation, closes
 * the dialog and starts a pay-result query for the stored order, whose outcome goes to the given
 * listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.payui.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

//确认下一步执行 逻辑处理
final class ConfirmPayListener implements android.content.DialogInterface.OnClickListener {

	final Activity activity;
	final boolean isRecharge;
	final String orderId;
	final PayPluginListener callback;

	ConfirmPayListener(Activity activity, boolean isRecharge, String orderId,
			PayPluginListener callback) {
		this.activity = activity;
		this.isRecharge = isRecharge;
		this.orderId = orderId;
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		MyApplication app = MyApplication.getInstance();
		// mConfirmFrom on the shared application object picks the event: zero gives one ID and any
		// other value gives the other.
		if (app.mConfirmFrom == 0) {
			EventReporter.report("22342",null);
		} else {
			EventReporter.report("22442",null);
		}
		dialog.dismiss();
		// A new PayResultQuery is built on each click, so repeated clicks each start their own
		// query.
		new PayResultQuery(activity).queryPayResult(isRecharge, orderId,callback);
	}
}
