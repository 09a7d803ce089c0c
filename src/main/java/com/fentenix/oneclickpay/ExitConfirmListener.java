package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/** "确定" of the exit question: the session is ended and the pay cancelled. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final BaseEndSessionActivity activity;

	ExitConfirmListener(BaseEndSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onExitConfirmed();
		activity.endSession();
	}
}
