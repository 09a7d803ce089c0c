/*
 * Click handler for the login form's agreement box: it reports event 24112 and then flips the box,
 * because a CheckedTextView does not change its own state on click.
 */
package com.fentenix.ui.dialog;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class CheckboxToggleListener implements View.OnClickListener {
    final LoginFormView owner;

    CheckboxToggleListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventReporter.report("24112", null);
        owner.protocolCheck.toggle();
    }
}
