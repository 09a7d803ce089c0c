/*
 * Submits the charge view when the keyboard's Done action fires in the amount field. Returning
 * true consumes that action, and any other action returns false so default handling continues.
 */
package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {
	final ChargeView chargeView;

	SubmitOnEditorActionListener(ChargeView chargeView) {
		this.chargeView = chargeView;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			chargeView.submit();
			return true;
		}
		return false;
	}
}
