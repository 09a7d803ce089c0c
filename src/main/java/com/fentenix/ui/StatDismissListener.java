/*
 * Reports event 20012 with no properties when the dialog button is clicked, then dismisses the
 * dialog without using the held controller.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class StatDismissListener implements DialogInterface.OnClickListener {
    final PayDialogController activity;

    StatDismissListener(final PayDialogController activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        EventReporter.report("20012", null);
        dialogInterface.dismiss();
    }
}
