/*
 * Turns each outcome of the one-click payment into a message with what 9999 for the FastPayEntry's
 * handler. The three callbacks differ only in resultCode: 1001 for success, 1003 for cancel and
 * 10032 for failure. payTransId comes from the server's order reply, and transId comes from the
 * caller's order number.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.os.Message;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.PayInfoResponse;

final class OneClickCallback implements IPayCallBack {
	final FastPayResultHandler payHandler;
	final PayInfoResponse order;

	OneClickCallback(FastPayResultHandler payHandler, PayInfoResponse order) {
		this.payHandler = payHandler;
		this.order = order;
	}

	@Override
	public final void paycancel() {
		Logger.log("一键支付取消");
		// A cancel also reports event 22513 before sending the result.
		EventReporter.onEvent("22513", null);
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;
		payMessage.isRecharge = payHandler.fastPayEntry.isCharge;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		payMessage.payTransId = order.payTransId;
		payMessage.transId = payHandler.fastPayEntry.orderNo;
		payMessage.resultCode = 1003;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		message.obj = payMessage;
		// dispatchMessage runs the handler at once on this thread.
		payHandler.fastPayEntry.handler.dispatchMessage(message);
	}

	@Override
	public final void payfailed(int code, String retMsg) {
		Logger.log("一键支付失败");
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;
		payMessage.isRecharge = payHandler.fastPayEntry.isCharge;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		payMessage.payTransId = order.payTransId;
		payMessage.transId = payHandler.fastPayEntry.orderNo;
		// The same failure code is sent by both alert listeners, so the caller sees one failure
		// code whichever path fails.
		payMessage.resultCode = 10032;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		message.obj = payMessage;
		payHandler.fastPayEntry.handler.dispatchMessage(message);
	}

	@Override
	public final void paysucess() {
		Logger.log("一键支付成功");
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;
		payMessage.isRecharge = payHandler.fastPayEntry.isCharge;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		payMessage.payTransId = order.payTransId;
		payMessage.transId = payHandler.fastPayEntry.orderNo;
		// 1001 is the only success code sent by this class.
		payMessage.resultCode = 1001;
		payMessage.payType = payHandler.fastPayEntry.payMode;
		message.obj = payMessage;
		payHandler.fastPayEntry.handler.dispatchMessage(message);
	}
}
