/*
 * Shows the card number clear button only while the field has focus and holds text. Losing focus,
 * or focusing an empty field, hides it.
 */
package com.fentenix.ui;

import android.view.View;

final class CardNumberFocusListener implements android.view.View.OnFocusChangeListener
{

    final PayCardView owner;

    CardNumberFocusListener(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        if(hasFocus && this.owner.cardNoInput.getText().toString().length() > 0)
            this.owner.clearCardNoButton.setVisibility(View.VISIBLE);
        else
            this.owner.clearCardNoButton.setVisibility(View.GONE);
    }
}
