/*
 * Every touch event on the password field, down, move and up alike, clears the field and
 * passwordSaved, dropping any stored credential. Returning false lets the field still handle the
 * touch.
 */
package com.fentenix.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    final LoginDialog owner;

    PasswordTouchListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        owner.loginForm.setPassword("");
        owner.passwordSaved = false;
        return false;
    }
}
