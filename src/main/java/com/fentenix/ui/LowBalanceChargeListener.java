/*
 * Handles the confirm button of a dialog built for one order: it reports event 22203 and forwards
 * that order to the shared PayViewManager.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.OrderInfo;

/**
 * Confirm button. Hands the order to PayViewManager as message 7 and dismisses the dialog only
 * after dispatching.
 */
final class LowBalanceChargeListener implements DialogInterface.OnClickListener {
    final PayHubView owner;
    final OrderInfo request;

    LowBalanceChargeListener(PayHubView owner, OrderInfo request) {
        this.owner = owner;
        this.request = request;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EventReporter.report("22203", null);
        Message msg = new Message();
        msg.what = 7;
        // Setting arg1 to 1 and putting the order in obj tells this message apart from the panel's
        // right button, which sends message 7 with arg1 0 and no order.
        msg.arg1 = 1;
        msg.obj = this.request;
        PayViewManager.getInstance().sendMessage(msg);
        dialog.dismiss();
    }
}
