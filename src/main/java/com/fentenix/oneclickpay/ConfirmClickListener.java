/*
 * A tap runs the activity's CallWaitingTask query, the same action QueryClickListener triggers.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	private final CallWaitingActivity activity;

	ConfirmClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.callWaitingTask.query();
	}
}
