package com.fentenix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row's position as the "which" argument.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog2.Builder builder;
    final AlertDialog2 dialog;

    ItemClickListener(AlertDialog2.Builder b, AlertDialog2 dia) {
        builder = b;
        dialog = dia;
    }

    @Override
    public final void onItemClick(AdapterView<?> aa, View v, int position, long id) {
        if (AlertDialog2.Builder.getItemListener(builder) != null) {
            AlertDialog2.Builder.getItemListener(builder).onClick(dialog, position);
        }
        // Dismisses after every tap, even when no item listener is set.
        dialog.dismiss();
    }
}
