/*
 * Watches the username field: after any change the password is emptied and passwordSaved is reset,
 * so a stored credential is never sent with a different name. It also fires when LoginDialog
 * prefills the name from the account cache.
 */
package com.fentenix.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameTextWatcher implements TextWatcher {
    final LoginDialog owner;

    UsernameTextWatcher(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.loginForm.setPassword("");
        owner.passwordSaved = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
