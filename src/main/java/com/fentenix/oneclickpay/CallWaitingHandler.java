/*
 * Runs on the main looper and hands every message to CommUnbindCardHandler.show, so the waiting
 * screen gets the shared progress and toast handling.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallWaitingHandler extends Handler {
	private final CallWaitingActivity activity;

	CallWaitingHandler(CallWaitingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CommUnbindCardHandler.show(activity, msg);
	}
}
