/*
 * Handles a confirmation dialog's button: it dismisses the dialog, stores whether the dialog's box
 * is checked in the controller's PreferenceStore under the current user ID, and then starts
 * payment with code 1001.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.ui.dialog.PayAlertDialog;

final class ConfirmPayClickListener implements DialogInterface.OnClickListener {
    final PayDialogController activity;
    final PayAlertDialog.Builder dialog;

    ConfirmPayClickListener(final PayDialogController activity, final PayAlertDialog.Builder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        // Both branches build the same key, the user ID appended to an empty string, and differ
        // only in the stored flag; PricingCallback reads this flag back with isRemembered using
        // the same key form.
        if (this.dialog.isChecked()) {
            final PreferenceStore session = this.activity.prefStore;
            final StringBuilder keyBuilder = new StringBuilder().append("");
            session.setRemembered(keyBuilder.append(IpayAccountApi.getInstance().mUserID).toString(), true);
        }
        else {
            final PreferenceStore session = this.activity.prefStore;
            final StringBuilder keyBuilder = new StringBuilder().append("");
            session.setRemembered(keyBuilder.append(IpayAccountApi.getInstance().mUserID).toString(), false);
        }
        this.activity.startPay(1001);
    }
}
