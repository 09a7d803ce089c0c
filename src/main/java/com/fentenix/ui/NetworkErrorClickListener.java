package com.fentenix.ui;

import android.content.DialogInterface;

/** Closes the network error of a balance payment; the user stays on the pay hub to try again. */
final class NetworkErrorClickListener implements DialogInterface.OnClickListener {
    final PayResultCallback parent;

    NetworkErrorClickListener(PayResultCallback parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
