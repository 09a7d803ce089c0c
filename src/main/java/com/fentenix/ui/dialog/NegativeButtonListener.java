/*
 * Click handler for the custom dialog's negative button: it calls the builder's negative listener
 * with BUTTON_NEGATIVE when one is set, and does not dismiss the dialog itself.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final PayAlertDialog.Builder builder;
    final PayAlertDialog dialog;

    NegativeButtonListener(PayAlertDialog.Builder b, PayAlertDialog dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onClick(View v) {
        if (PayAlertDialog.Builder.getNegativeListener(builder) != null) {
            PayAlertDialog.Builder.getNegativeListener(builder).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
