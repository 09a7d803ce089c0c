package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CardNumberWatcher implements TextWatcher
{

    final PayCardView owner;

    CardNumberWatcher(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Any edit hides the card number error again if it is showing.
        if(this.owner.cardNoErrorText.getVisibility() == 0)
            this.owner.cardNoErrorText.setVisibility(View.GONE);
        // The clear control shows only for non-empty text, and updateSubmitButton runs only in that case.
        // Emptying the field therefore does not call it.
        if(s.length() > 0)
        {
            this.owner.clearCardNoButton.setVisibility(View.VISIBLE);
            this.owner.updateSubmitButton();
        } else
        {
            this.owner.clearCardNoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
