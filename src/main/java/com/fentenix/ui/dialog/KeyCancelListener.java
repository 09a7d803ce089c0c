package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements DialogInterface.OnKeyListener {
    final LoginDialog owner;

    KeyCancelListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int which, KeyEvent event) {
        // Key codes 3 and 4 are KEYCODE_HOME and KEYCODE_BACK, and both report action 2.
        switch (which) {
            case 3:
            case 4:
                if (owner.loginListener != null) {
                    owner.loginListener.login(2, null, null, owner.passwordSaved);
                    break;
                }
                break;
        }
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }
}
