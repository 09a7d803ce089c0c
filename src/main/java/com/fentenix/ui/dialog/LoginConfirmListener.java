/*
 * Positive-button handler shared by both LoginDialog modes, reading all its state from the owner's
 * fields. owner.registering chooses the branch. The login branch reads passwordSaved and userDc,
 * and the register branch leaves validation to owner.validateInput.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

import java.util.Map;

/**
 * Validates the form and reports action 0 to the login callback; in the register dialog it
 * reports the registration to its RegisterListener.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
    final LoginDialog owner;

    LoginConfirmListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.registering) {
            onRegisterClick();
            return;
        }
        EventReporter.report("24101", null);
        // The soft keyboard is hidden before the callback, using the focused view's window token;
        // when no view has focus this step is skipped.
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = owner.dialog.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        String username = owner.loginForm.getUsername();
        // a saved account logs in with its stored credential instead of the typed password
        String password = owner.passwordSaved ? owner.userDc : owner.loginForm.getPassword();
        boolean validate = true;
        // Both values need at least 6 characters, so "abcde" with any password only shows a toast
        // and calls nothing. A stored credential goes through the same check.
        if (username.length() < 6 || password.length() < 6) {
            validate = false;
            Toast.makeText(owner.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
        }
        if (validate && owner.loginListener != null) {
            owner.loginListener.login(0, username, password, owner.passwordSaved);
        }
    }

     private void onRegisterClick()
     {
    	 String eventId = "24107";
    	 Map data= null;
    	 EventReporter.report(eventId, data);
         // Unlike the login branch, this also needs the agreement box checked, never hides the
         // keyboard and always sends the typed password, not the stored credential.
         boolean flag = owner.validateInput();
         if(flag && owner.registerListener != null)
         {
        	 LoginDialog.RegisterListener listener = owner.registerListener;
        	 listener.register(true, owner.loginForm.getUsername(), owner.loginForm.getPassword());
         }
     }
}
