/*
 * The clear button shows only while the code field has focus and holds text; losing focus always
 * hides it.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class SmsCodeFocusChangeListener implements View.OnFocusChangeListener {
	private final BaseUnbindCardActivity activity;

	SmsCodeFocusChangeListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		activity.smsClearButton.setVisibility(hasFocus && activity.smsCodeEdit.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
