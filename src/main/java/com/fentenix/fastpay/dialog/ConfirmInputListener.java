/*
 * Confirms the dialog: closes it, saves the field's text into inputText, then hands that text to
 * the callback when one is set.
 */
package com.fentenix.fastpay.dialog;

import android.view.View;

final class ConfirmInputListener implements View.OnClickListener {
	final InputDialog dialog;

	ConfirmInputListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		InputDialog.getDialog(this.dialog).dismiss();
		this.dialog.inputText = InputDialog.getInputField(this.dialog).getText()
				.toString();
		// With no callback the text is only kept in inputText.
		if (InputDialog.getCallback(this.dialog) != null)
			InputDialog.getCallback(this.dialog).onInputResult(
					InputDialog.getInputText(this.dialog));
	}
}
