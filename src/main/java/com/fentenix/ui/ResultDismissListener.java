/*
 * Handles the confirm button of the error alert built by PayResultCallback: it closes the dialog
 * and then reports the payment as failed through PayViewManager.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnClickListener {
    final PayResultCallback parent;

    ResultDismissListener(PayResultCallback parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PayViewManager.getInstance().payManager.onPayFailed();
    }
}
