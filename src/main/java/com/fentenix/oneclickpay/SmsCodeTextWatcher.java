/*
 * After each edit, shows the clear button only when the code field is non-empty and focused, the
 * same rule SmsCodeFocusChangeListener applies, then has the activity recheck the pay button.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SmsCodeTextWatcher implements TextWatcher {
	private final BaseUnbindCardActivity activity;

	SmsCodeTextWatcher(BaseUnbindCardActivity activity) {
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
		activity.smsClearButton.setVisibility(s.length() > 0 && activity.smsCodeEdit.isFocused() ? View.VISIBLE : View.GONE);
		activity.updatePayButtonState();
	}
}
