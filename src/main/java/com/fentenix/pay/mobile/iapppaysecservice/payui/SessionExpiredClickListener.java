/*
 * Clicking dismisses the dialog and does nothing more: no result code, event report or state
 * change follows from this button.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

/** Closes the "session expired" notice of an order. */
final class SessionExpiredClickListener implements DialogInterface.OnClickListener {
	final PayOrderDialogCallback owner;

	SessionExpiredClickListener(PayOrderDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
