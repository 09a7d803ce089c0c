/*
 * Gives up waiting for a payment's result. onClick reports an event chosen by the current pay type
 * and closes both the holder dialog and the clicked one. It then ends the payment with code 1004
 * and the holder's order id, passing amount as the balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

final class PendingCancelListener implements android.content.DialogInterface.OnClickListener {
	final PayResponseDialog holder;
	final int amount;

	PendingCancelListener(PayResponseDialog holder, int amount) {
		this.holder = holder;
		this.amount = amount;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		MyApplication app = MyApplication.getInstance();
		// Alipay's two types share one event id and TenPay's two share another; unlisted types
		// report nothing.
		switch (app.mCurPayType) {
		case 9:
		case 21:
			EventReporter.report("22445",null);
			break;
		case 1:
		case 20:
			EventReporter.report("22345",null);
			break;
		case 2:
			EventReporter.report("22645",null);
			break;
		case 22:
			EventReporter.report("22145",null);
			break;
		case 8:
			EventReporter.report("22745",null);
			break;
		case 15:
			EventReporter.report("22545",null);
			break;
		}
		holder.dismiss();
		dialog.dismiss();
		holder.payPlugin.onPayResult(1004, holder.orderId, amount);
	}
}
