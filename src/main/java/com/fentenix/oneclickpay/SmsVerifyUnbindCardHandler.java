/*
 * Runs on the main looper and passes each message to CommUnbindCardHandler.show, giving the SMS
 * pay form the shared progress-dialog and toast handling.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SmsVerifyUnbindCardHandler extends Handler {
	private final SmsVerifyUnbindCardActivity activity;

	SmsVerifyUnbindCardHandler(SmsVerifyUnbindCardActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CommUnbindCardHandler.show(activity, msg);
	}
}
