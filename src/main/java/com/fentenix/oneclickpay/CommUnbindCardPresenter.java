package com.fentenix.oneclickpay;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Pay form without an SMS code of its own: the items go with Pay; when the server then sends a
 * code, the next submit confirms it with PayCheck.
 */
final class CommUnbindCardPresenter extends UnbindCardPresenter {
	CommUnbindCardPresenter(CommUnbindCardActivity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public boolean pay(ArrayList payParams) {
		if (codeSent) {
			sendPayCheck(payParams);
		} else {
			sendPay(payParams);
		}
		return true;
	}
}
