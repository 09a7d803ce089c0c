package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.response.PayInfoResponse;

final class OneClickDismissListener implements DialogInterface.OnClickListener {
	final FastPayResultHandler payHandler;
	final PayInfoResponse order;

	OneClickDismissListener(FastPayResultHandler payHandler,
			PayInfoResponse order) {
		this.payHandler = payHandler;
		this.order = order;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.success = true;
		payMessage.flag = payHandler.fastPayEntry.isLoggedIn;
		payMessage.payMode = payHandler.fastPayEntry.payMode;
		payMessage.orderId = order.payTransId;
		payMessage.extra = payHandler.fastPayEntry.orderNo;
		payMessage.code = 10032;
		payMessage.payMode = payHandler.fastPayEntry.payMode;
		message.obj = payMessage;
		payHandler.fastPayEntry.handler.dispatchMessage(message);
	}
}
