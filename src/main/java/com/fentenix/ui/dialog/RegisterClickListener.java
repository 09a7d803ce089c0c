/*
 * Negative-button handler of the login dialog: it reports event 24105, hides the soft keyboard
 * when a view has focus, and reports action 1 to the login callback.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class RegisterClickListener implements DialogInterface.OnClickListener {
    final LoginDialog owner;

    RegisterClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventReporter.report("24105", null);
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = owner.dialog.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (owner.loginListener != null) {
            // The register action carries no username or password, only the current passwordSaved
            // flag.
            owner.loginListener.login(1, null, null, owner.passwordSaved);
        }
    }
}
