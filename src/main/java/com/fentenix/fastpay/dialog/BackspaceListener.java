package com.fentenix.fastpay.dialog;

import android.view.View;

final class BackspaceListener implements View.OnClickListener {
	final InputDialog dialog;

	BackspaceListener(InputDialog paramInputDialog) {
		this.dialog = paramInputDialog;
	}

	@Override
	public final void onClick(View paramView) {
		try {
			// Removes the character before the caret; at caret 0 the delete throws, is caught, and
			// nothing changes.
			int i = InputDialog.getInputField(this.dialog).getSelectionStart();
			InputDialog.getEditable(this.dialog).delete(i - 1, i);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
