/*
 * Forwards a click on the positive button to the builder's positive listener, passing the dialog
 * and BUTTON_POSITIVE. Nothing happens when no listener was set, and this class does not dismiss
 * the dialog.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final PayAlertDialog.Builder builder;
    final PayAlertDialog dialog;

	ButtonClickListener(PayAlertDialog.Builder builder, PayAlertDialog dialog) {
	    this.builder = builder;
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
	    if (builder.positiveListener != null)
            builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
	
}
