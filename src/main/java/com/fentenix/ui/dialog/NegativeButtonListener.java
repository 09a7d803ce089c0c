package com.fentenix.ui.dialog;

import android.view.View;

/**
 * Routes a click to the builder's negative listener as DialogInterface.BUTTON_NEGATIVE (-2). It
 * does not dismiss the dialog.
 */
final class NegativeButtonListener implements View.OnClickListener {
    final AlertDialog2.Builder builder;
    final AlertDialog2 dialog;

    NegativeButtonListener(AlertDialog2.Builder b, AlertDialog2 dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onClick(View v) {
        if (AlertDialog2.Builder.getNegativeListener(builder) != null) {
            AlertDialog2.Builder.getNegativeListener(builder).onClick(dialog, -2);
        }
    }
}
