/*
 * Passes a list item click on to the builder's item listener, with the dialog and the clicked
 * position.
 */
package com.fentenix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final PayAlertDialog.Builder builder;
    final PayAlertDialog dialog;

    ItemClickListener(PayAlertDialog.Builder b, PayAlertDialog dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onItemClick(AdapterView<?> aa, View v, int position, long id) {
        if (PayAlertDialog.Builder.getItemListener(builder) != null) {
            PayAlertDialog.Builder.getItemListener(builder).onClick(dialog, position);
        }
        // The dialog is dismissed after every item click, whether or not an item listener was set.
        dialog.dismiss();
    }
}
