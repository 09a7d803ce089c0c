/*
 * Empties identifyNumberEdit, which counts as an edit for any TextWatcher on that field.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class IdentifyClearClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	IdentifyClearClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.identifyNumberEdit.setText("");
	}
}
