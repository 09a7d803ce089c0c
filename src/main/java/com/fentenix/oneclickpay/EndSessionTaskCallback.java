package com.fentenix.oneclickpay;

import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;

/** After EndSession, whatever its outcome, the activity closes and the pay is cancelled. */
final class EndSessionTaskCallback implements TaskCallback {
	private final BaseEndSessionActivity activity;

	EndSessionTaskCallback(BaseEndSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String msg) {
		Logger.warn("EndSessionCommand", code + " " + msg);
		onSuccess(null);
	}

	@Override
	public void onSuccess(Object response) {
		activity.finish();
		PayUtil.mPayCallBack.paycancel();
	}
}
