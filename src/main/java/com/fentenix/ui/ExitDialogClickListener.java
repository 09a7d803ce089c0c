/*
 * Dialog button handler that records event 20011, dismisses the dialog and then asks the
 * controller to finish with code 1003, whichever button index was clicked.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

final class ExitDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PayDialogController owner;

    ExitDialogClickListener(PayDialogController payview)
    {
        owner = payview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
		EventTracker.onEvent("20011", null);
        dialoginterface.dismiss();
        owner.finishWithCode(1003);
    }
}
