package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

/**
 * Validates the form and reports action 0 to the login callback.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
    final LoginDialog owner;

    LoginConfirmListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventReporter.report("24101", null);
        // Hides the soft keyboard only when some view in the dialog holds focus.
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService("input_method");
        View v = owner.dialog.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        String username = owner.loginForm.getUsername();
        // a saved account logs in with its stored credential instead of the typed password
        String password = owner.passwordSaved ? owner.userDc : owner.loginForm.getPassword();
        boolean validate = true;
        // Both values need at least 6 characters. A stored credential shorter than that is
        // rejected too.
        if (username.length() < 6 || password.length() < 6) {
            validate = false;
            Toast.makeText(owner.context, "用户名或密码至少6位，请重新输入", 0).show();
        }
        if (validate && owner.loginListener != null) {
            owner.loginListener.login(0, username, password, owner.passwordSaved);
        }
    }
}
