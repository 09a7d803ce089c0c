/*
 * Both gaining and losing focus ask the activity to update the identify clear button.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class IdentifyFocusChangeListener implements View.OnFocusChangeListener {
	private final BaseUnbindCardActivity activity;

	IdentifyFocusChangeListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		activity.updateIdentifyClearButton();
	}
}
