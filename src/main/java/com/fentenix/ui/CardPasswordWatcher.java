package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CardPasswordWatcher implements TextWatcher
{

    final CardPayView owner;

    CardPasswordWatcher(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // Any edit hides the access$2700 view if it is showing.
        if(CardPayView.access$2700(owner).getVisibility() == 0)
            CardPayView.access$2700(owner).setVisibility(8);
        if(paramEditable.length() > 0)
            CardPayView.access$2800(owner).setVisibility(0);
        else
            CardPayView.access$2800(owner).setVisibility(8);
        // Unlike CardNumberWatcher, this calls access$2500 on every edit, including the one that
        // empties the field.
        CardPayView.access$2500(owner);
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
