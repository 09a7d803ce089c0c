/*
 * Click handler that toggles the check box held by a PayAlertDialog.Builder, fetching it through
 * the builder's static accessor on every click.
 */
package com.fentenix.ui.dialog;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
    final PayAlertDialog.Builder builder;

    CheckToggleListener(PayAlertDialog.Builder b) {
        builder = b;
    }

    @Override
    public final void onClick(View v) {
        PayAlertDialog.Builder.getCheckBox(builder).toggle();
    }
}
