/*
 * Click handler for the custom dialog's neutral button: it calls the builder's neutral listener
 * with BUTTON_NEUTRAL when one is set, and does not dismiss the dialog itself.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonListener implements View.OnClickListener {
    final PayAlertDialog.Builder builder;
    final PayAlertDialog dialog;

    NeutralButtonListener(PayAlertDialog.Builder b, PayAlertDialog dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onClick(View v) {
        if (PayAlertDialog.Builder.getNeutralListener(builder) != null) {
            PayAlertDialog.Builder.getNeutralListener(builder).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
