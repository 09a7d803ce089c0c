/*
 * Toggles the referenced CardPanel whenever the view it is attached to is clicked.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {

    final CardPanel panel;

    PanelClickListener(CardPanel panel) {

        this.panel = panel;

    }

    @Override
    public final void onClick(View view) {

        panel.toggle();

    }

}
