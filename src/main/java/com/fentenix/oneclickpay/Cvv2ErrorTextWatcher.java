/*
 * On any edit, hides cvv2ErrorLayout and clears the selected state of cvv2Text, so the error shown
 * for the old value goes away once the text changes.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class Cvv2ErrorTextWatcher implements TextWatcher {
	private final BaseUnbindCardActivity activity;

	Cvv2ErrorTextWatcher(BaseUnbindCardActivity activity) {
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
		activity.cvv2ErrorLayout.setVisibility(View.GONE);
		activity.cvv2Text.setSelected(false);
	}
}
