/*
 * Handles the retry button for one order by reporting event 22202 and starting the payment on the
 * host again.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.OrderInfo;

final class RetryPayClickListener implements DialogInterface.OnClickListener {
    final PayHubView owner;
    final OrderInfo request;

    RetryPayClickListener(PayHubView owner, OrderInfo request) {
        this.owner = owner;
        this.request = request;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EventReporter.report("22202", null);
        // Payment restarts with the same order object the dialog was built for, and this happens
        // before the dialog is dismissed.
        this.owner.startPayment(this.request);
        dialog.dismiss();
    }
}
