/*
 * Handles the button of the dialog built by PayTransCallback: it closes the dialog and sends the
 * same kind of 9999 PayMessage as the success path, with result code 10032, using the parent's
 * flags, order and handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.response.PayTransResponse;

//重试 处理
final class RetryDialogListener implements android.content.DialogInterface.OnClickListener{
	final PayTransCallback parent;
	final PayTransResponse response;

	RetryDialogListener(PayTransCallback parent, PayTransResponse response) {
		this.parent = parent;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface oitem, int which) {
		oitem.dismiss();
		Message msg = Message.obtain();
		// The transaction id here comes from the failed response, not from a new request, and it
		// overwrites the shared PayHolder value.
		PayHolder.payTransId = this.response.payTransId;
		msg.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;// 是否显示游客
		payMessage.isRecharge = this.parent.isCharge;// 是否是充值
		payMessage.payType = this.parent.payType;
		payMessage.payTransId = this.response.payTransId;
		payMessage.transId = this.parent.order.transId;
		payMessage.resultCode = 10032;
		payMessage.payType = this.parent.payType;
		msg.obj = payMessage;
		// Dispatch is synchronous, so the parent handler's handleMessage finishes before onClick
		// returns.
		this.parent.handler.dispatchMessage(msg);
		return;
	}
}
