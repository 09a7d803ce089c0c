/*
 * Receives the reply to a card pay transaction and picks the next step. A zero return code builds
 * a 9999 PayMessage and hands it to the handler at once; other codes build an alert whose button
 * listener decides what follows. RetryDialogListener reads this object's fields, so they stay
 * package-visible.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.message.CardPayRequest;
import com.fentenix.pay.mobile.response.PayTransResponse;
import com.fentenix.ui.dialog.PayAlertDialog;

final class PayTransCallback implements
		com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback {
	final boolean isCharge;
	final int payType;
	final CardPayRequest order;
	final Handler handler;
	final Activity activity;

	PayTransCallback(boolean isCharge, int payType, CardPayRequest order,
			Handler handler, Activity activity) {
		this.isCharge = isCharge;
		this.payType = payType;
		this.order = order;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public final void onResult(Object replyData) {
		PayTransResponse ptr = (PayTransResponse) replyData;
		// A null reply is treated as retCode -99, which falls through to the network-failure
		// dialog below.
		if (ptr == null) {
			ptr = new PayTransResponse();
			ptr.setRetCode(-99);
		}
		String message ="";
		if (ptr.getRetCode() == 0) {
			Message msg = Message.obtain();
			PayHolder.payTransId = ptr.payTransId;
			msg.what = 9999;
			PayMessage payMessage = new PayMessage();
			payMessage.showVisitor = true;//是否显示游客
			payMessage.isRecharge = this.isCharge;// 是否是充值
			payMessage.payType = this.payType;
			payMessage.payTransId = ptr.payTransId;
			payMessage.transId = this.order.transId;
			payMessage.resultCode = 1001;
			payMessage.payType = this.payType;
			msg.obj = payMessage;
			// dispatchMessage calls handleMessage on the current thread before returning instead
			// of queuing the message.
			this.handler.dispatchMessage(msg);
			return;
		}
		// Codes other than -2, -1, -99 and 217 show the server's errorMsg with an
		// ErrorDialogListener; for example, retCode 5 takes this branch.
		if ((ptr.getRetCode() != -2)
				&& (ptr.getRetCode() != -1) && (ptr.getRetCode() != -99 && ptr.getRetCode() != 217)) {
			new PayAlertDialog.Builder(activity).setTitle("提示")
					.setMessage(ptr.errorMsg)
					.setCancelable2(false)
					.setNeutralButton("确定", new ErrorDialogListener(this, ptr))
					.create();
			return;
		}
		// Of the remaining codes, 217 shows the server message, while -2, -1 and -99 show a fixed
		// network-failure text. All of them get a RetryDialogListener.
		if (ptr.getRetCode() == 217) {
            message = ptr.errorMsg;
        } else {
            message = "网络连接失败，请检查网络！";
        }
		new PayAlertDialog.Builder(activity).setTitle("提示")
				.setMessage(message)
				.setCancelable2(false)
				.setNeutralButton("确定", new RetryDialogListener(this, ptr))
				.create();
	}
}
