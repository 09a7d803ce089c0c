/*
 * Empties phoneNumberEdit, which counts as an edit for any TextWatcher on that field.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class PhoneClearClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	PhoneClearClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.phoneNumberEdit.setText("");
	}
}
