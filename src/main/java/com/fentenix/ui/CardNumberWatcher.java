package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher
{

    final CardPayView owner;

    CardNumberWatcher(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // Any edit hides the access$2300 view again if it is showing.
        if(CardPayView.access$2300(this.owner).getVisibility() == 0)
            CardPayView.access$2300(this.owner).setVisibility(8);
        // The clear control shows only for non-empty text, and access$2500 runs only in that case.
        // Emptying the field therefore does not call it.
        if(paramEditable.length() > 0)
        {
            CardPayView.access$2400(this.owner).setVisibility(0);
            CardPayView.access$2500(this.owner);
        } else
        {
            CardPayView.access$2400(this.owner).setVisibility(8);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
