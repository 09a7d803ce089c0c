package com.fentenix.oneclickpay;

import android.view.MotionEvent;
import android.view.View;

/** The card password is typed on the safe keyboard only. */
final class CardPasswordTouchListener implements View.OnTouchListener {
	private final BaseUnbindCardActivity activity;

	CardPasswordTouchListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.showSafeKeyboard();
		}
		return true;
	}
}
