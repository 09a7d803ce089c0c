package com.unionpay.mobile.android.model;

/**
 * One card of the order's card list, as CardListView shows it. Mode 0 is a card held by the user,
 * whose row carries the list's icon.
 */
public interface CardListItem {

    int getMode();

    String getBankName();

    void setSuffix(String suffix);

    String getCardNumber();

    /** The row's text; it may hold HTML font tags. */
    String getDisplayText();

}
