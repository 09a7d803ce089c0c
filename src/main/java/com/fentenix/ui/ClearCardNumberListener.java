/*
 * Click handler that empties the card number input of the owning PayCardView by setting its text
 * to the empty string.
 */
package com.fentenix.ui;

import android.view.View;

final class ClearCardNumberListener implements android.view.View.OnClickListener
{

    final PayCardView owner;

    ClearCardNumberListener(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void onClick(View view)
    {
        owner.cardNoInput.setText("");
    }
}
