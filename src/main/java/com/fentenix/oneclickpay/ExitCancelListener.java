package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/** "取消" of the exit question: the user stays. */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	private final BaseEndSessionActivity activity;

	ExitCancelListener(BaseEndSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onExitCancelled();
	}
}
