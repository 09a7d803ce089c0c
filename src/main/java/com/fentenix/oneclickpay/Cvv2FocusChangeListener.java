/*
 * Gaining focus shows the activity's cardEndDim; losing focus does nothing.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class Cvv2FocusChangeListener implements View.OnFocusChangeListener {
	private final BaseUnbindCardActivity activity;

	Cvv2FocusChangeListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.cardEndDim.show();
		}
	}
}
