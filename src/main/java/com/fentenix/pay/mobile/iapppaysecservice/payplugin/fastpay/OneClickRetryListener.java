/*
 * Button listener for the network-failure or code-217 alert. It closes the dialog and reports
 * failure 10032, the same result OneClickDismissListener sends, and it starts no new order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.response.PayInfoResponse;

final class OneClickRetryListener implements DialogInterface.OnClickListener {
	final FastPayResultHandler payHandler;
	final PayInfoResponse order;

	OneClickRetryListener(FastPayResultHandler payHandler, PayInfoResponse order) {
		this.payHandler = payHandler;
		this.order = order;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;
		payMessage.isRecharge = payHandler.fastPayEntry.isCharge;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		// For a null server reply, this is the payTransId of the empty PayInfoResponse built in
		// FastPayResultHandler.
		payMessage.payTransId = order.payTransId;
		payMessage.transId = payHandler.fastPayEntry.orderNo;
		payMessage.resultCode = 10032;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		message.obj = payMessage;
		payHandler.fastPayEntry.handler.dispatchMessage(message);
	}
}
