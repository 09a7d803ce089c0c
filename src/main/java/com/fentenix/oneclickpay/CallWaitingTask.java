/*
 * Shows progress, starts a PayResultQuery for orderId with itself as listener, then on the result
 * hides progress and branches: 0 closes the screen and reports success, -1 closes it and reports
 * failure, and any other code keeps the screen and toasts the message.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;

import com.fentenix.fastpay.task.query.PayResultQuery;
import com.fentenix.fastpay.task.query.StatusListener;

/** Asks the server once for the order's state when the user says the bank's call is done. */
final class CallWaitingTask implements StatusListener {
	private final CallWaitingActivity activity;
	private final Handler handler;
	/**
	 * Set this before query is called; it is the order that PayResultQuery is asked about.
	 */
	String orderId;

	CallWaitingTask(CallWaitingActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void query() {
		handler.sendEmptyMessage(CommUnbindCardHandler.SHOW_PROGRESS);
		new PayResultQuery(activity, orderId).queryStatus(this);
	}

	@Override
	public void onResult(int code, String msg) {
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		if (code == 0) {
			activity.finish();
			PayUtil.mPayCallBack.paysucess();
		} else if (code == -1) {
			activity.finish();
			PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR, msg);
		} else {
			handler.sendMessage(handler.obtainMessage(CommUnbindCardHandler.TOAST, msg));
		}
	}
}
