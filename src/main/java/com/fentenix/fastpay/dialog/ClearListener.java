/*
 * Clears the whole text of the dialog's input field on click, whatever the caret position.
 */
package com.fentenix.fastpay.dialog;

import android.view.View;

final class ClearListener implements View.OnClickListener {
	final InputDialog dialog;

	ClearListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		InputDialog.getEditable(this.dialog).clear();
	}
}
