/*
 * Button listener for a pay response dialog: it closes the dialog and reports to the holder's pay
 * listener with the holder's order id and the queried amount as the balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.response.OrderQueryResponse;

final class ResultDialogListener implements android.content.DialogInterface.OnClickListener {
	final PayResponseDialog holder;
	final int resultCode;
	final OrderQueryResponse response;

	ResultDialogListener(PayResponseDialog holder, int resultCode,
			OrderQueryResponse response) {
		this.holder = holder;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A result code of 2 maps to 1002, and any other value, 0 included, maps to 1004. response
		// must not be null, since both branches read its amount.
		if (resultCode == 2) {
			holder.payPlugin.onPayResult(1002, holder.orderId, response.amount);
			return;
		}
		holder.payPlugin.onPayResult(1004, holder.orderId, response.amount);
	}
}
