/*
 * Forwards a click on a whole card row to the list's onItemClick, using the position that
 * CardAdapter.getView stored in the row's tag. It does nothing when no listener is set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class CardListClickListener implements View.OnClickListener {

    final CardListView cardList;

    CardListClickListener(CardListView cardList) {

        this.cardList = cardList;

    }

    @Override
    public final void onClick(View view) {

        if (cardList.listener != null) {

            int position = (Integer) view.getTag();

            cardList.listener.onItemClick(position);

        }

    }

}
