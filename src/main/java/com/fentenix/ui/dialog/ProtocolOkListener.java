/*
 * Dismisses the dialog whose button was clicked, whatever button it was; the owner passed in at
 * construction is only stored.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;

/**
 * The agreement dialog's button: closes it.
 */
final class ProtocolOkListener implements DialogInterface.OnClickListener {
    final ProtocolClickListener owner;

    ProtocolOkListener(ProtocolClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
