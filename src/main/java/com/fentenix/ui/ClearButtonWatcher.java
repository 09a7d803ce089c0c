package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearButtonWatcher implements TextWatcher
{

    final CardPayView owner;

    ClearButtonWatcher(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The button shows while the field has
        // text and takes no space when the field is empty.
        if(paramEditable.length() > 0)
            CardPayView.access$2100(this.owner).setVisibility(0);
        else
            CardPayView.access$2100(this.owner).setVisibility(8);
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
