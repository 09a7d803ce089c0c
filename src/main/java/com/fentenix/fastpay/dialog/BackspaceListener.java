/*
 * Deletes the character just before the input field's caret when the backspace key is clicked.
 */
package com.fentenix.fastpay.dialog;

import android.view.View;

final class BackspaceListener implements View.OnClickListener {
	final InputDialog dialog;

	BackspaceListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			// Any exception here, such as from a caret at 0 giving a start of -1, is caught and
			// printed.
			int caret = InputDialog.getInputField(this.dialog).getSelectionStart();
			InputDialog.getEditable(this.dialog).delete(caret - 1, caret);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
