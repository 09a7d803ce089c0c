/*
 * Empties smsCodeEdit, which counts as an edit for any TextWatcher on that field.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class SmsCodeClearClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	SmsCodeClearClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.smsCodeEdit.setText("");
	}
}
