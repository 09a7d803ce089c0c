/*
 * After any edit of the watched field, has the activity recheck the pay button's state; the
 * before-change and on-change hooks do nothing.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

final class CardPasswordTextWatcher implements TextWatcher {
	private final BaseUnbindCardActivity activity;

	CardPasswordTextWatcher(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updatePayButtonState();
	}
}
