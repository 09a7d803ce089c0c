/*
 * Both gaining and losing focus ask the activity to update the phone clear button.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class PhoneFocusChangeListener implements View.OnFocusChangeListener {
	private final BaseUnbindCardActivity activity;

	PhoneFocusChangeListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		activity.updatePhoneClearButton();
	}
}
