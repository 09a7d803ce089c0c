/*
 * Handler for the show-password box: it reports event 24111, flips the box and then chooses the
 * password field's transformation from the new state.
 */
package com.fentenix.ui.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PasswordVisibilityListener implements View.OnClickListener {
    final LoginFormView owner;

    PasswordVisibilityListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventReporter.report("24111", null);
        // A CheckedTextView does not toggle itself on click, so the state changes only here.
        owner.showPwdCheck.toggle();
        Logger.log("" + owner.showPwdCheck.isChecked());
        // When checked, HideReturnsTransformationMethod shows the plain text; when unchecked,
        // PasswordTransformationMethod masks it.
        if (owner.showPwdCheck.isChecked()) {
            owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
