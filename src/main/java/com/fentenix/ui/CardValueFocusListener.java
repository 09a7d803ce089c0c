/*
 * Shows the value field's clear button whenever the field gains focus, even when it is empty, and
 * hides it when focus is lost. ClearButtonWatcher drives the same button on edits.
 */
package com.fentenix.ui;

import android.view.View;

final class CardValueFocusListener implements android.view.View.OnFocusChangeListener
{

    final PayCardView owner;

    CardValueFocusListener(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if(hasFocus)
            this.owner.clearValueButton.setVisibility(View.VISIBLE);
        else
            this.owner.clearValueButton.setVisibility(View.GONE);
    }
}
