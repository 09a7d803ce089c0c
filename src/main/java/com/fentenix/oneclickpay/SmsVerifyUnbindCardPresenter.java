package com.fentenix.oneclickpay;

import android.os.Handler;

import java.util.ArrayList;

/** Pay form with an SMS code: the code is got first and goes with Pay among the items. */
final class SmsVerifyUnbindCardPresenter extends UnbindCardPresenter {
	SmsVerifyUnbindCardPresenter(SmsVerifyUnbindCardActivity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public boolean pay(ArrayList payParams) {
		if (!codeSent) {
			return false;
		}
		sendPay(payParams);
		return true;
	}
}
