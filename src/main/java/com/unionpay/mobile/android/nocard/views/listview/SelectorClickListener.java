/*
 * Calls confirm on the referenced CardSelector whenever the view it is attached to is clicked.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class SelectorClickListener implements View.OnClickListener {

    final CardSelector selector;

    SelectorClickListener(CardSelector selector) {

        this.selector = selector;

    }

    @Override
    public final void onClick(View view) {

    	selector.confirm();

    }

}
