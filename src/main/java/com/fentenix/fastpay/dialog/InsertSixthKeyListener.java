/*
 * Inserts the sixth key's label into the input field at the caret, not at the end.
 */
package com.fentenix.fastpay.dialog;

import android.view.View;

final class InsertSixthKeyListener implements View.OnClickListener {
	final InputDialog dialog;

	InsertSixthKeyListener(InputDialog paramInputDialog) {
		this.dialog = paramInputDialog;
	}

	@Override
	public final void onClick(View paramView) {
		// The selection start is used, so any selected text is kept and the label goes before it.
		int i = InputDialog.getInputField(this.dialog).getSelectionStart();
		String str = InputDialog.getSixthKeyView(this.dialog).getText()
				.toString();
		InputDialog.getEditable(this.dialog).insert(i, str);
	}
}
