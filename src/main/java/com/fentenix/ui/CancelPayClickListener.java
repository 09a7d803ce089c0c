/*
 * Handles the cancel button of a payment dialog by reporting event 22201 and then cancelling the
 * dialog, which runs any cancel listener set on that dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class CancelPayClickListener implements DialogInterface.OnClickListener {
    final PayHubView owner;

    CancelPayClickListener(PayHubView owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EventReporter.report("22201", null);
        dialog.cancel();
    }
}
