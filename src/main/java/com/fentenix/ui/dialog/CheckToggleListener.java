package com.fentenix.ui.dialog;

import android.view.View;

/**
 * Clicking the attached view flips the builder's check box.
 */
final class CheckToggleListener implements View.OnClickListener {
    final AlertDialog2.Builder builder;

    CheckToggleListener(AlertDialog2.Builder b) {
        builder = b;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog2.Builder.getCheckBox(builder).toggle();
    }
}
