package com.fentenix.ui.dialog;

import android.view.View;

/**
 * Routes a click to the builder's neutral listener as DialogInterface.BUTTON_NEUTRAL (-3). It does
 * not dismiss the dialog.
 */
final class NeutralButtonListener implements View.OnClickListener {
    final AlertDialog2.Builder builder;
    final AlertDialog2 dialog;

    NeutralButtonListener(AlertDialog2.Builder b, AlertDialog2 dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onClick(View v) {
        if (AlertDialog2.Builder.getNeutralListener(builder) != null) {
            AlertDialog2.Builder.getNeutralListener(builder).onClick(dialog, -3);
        }
    }
}
