package com.fentenix.oneclickpay;

import com.fentenix.fastpay.dialog.InputDialog;

/** The security code typed on the keypad dialog goes into the form. */
final class CardEndDimCallback implements InputDialog.Callback {
	private final BaseUnbindCardActivity activity;

	CardEndDimCallback(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputResult(String text) {
		activity.cvv2Text.setText(text);
		activity.updatePayButtonState();
	}
}
