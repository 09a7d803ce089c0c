/*
 * Handles a click on a card row's icon by passing the row position to the owning list's listener
 * as a removal request. It does nothing when no listener is set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {

    final CardListView.CardAdapter adapter;

    AdapterClickListener(CardListView.CardAdapter adapter) {

        this.adapter = adapter;

    }

    @Override
    public final void onClick(View view) {

        CardListView cardList = adapter.outer;

        if (cardList.listener != null) {

            // The tag is set by CardItemView.setPosition; a missing tag unboxes null and throws
            // NullPointerException.
            int position = (Integer) view.getTag();

            cardList.listener.onItemRemove(position);

        }

    }

}
