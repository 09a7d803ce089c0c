/*
 * A tap runs the activity's CallWaitingTask query, the same action as ConfirmClickListener.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
	private final CallWaitingActivity activity;

	QueryClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.callWaitingTask.query();
	}
}
