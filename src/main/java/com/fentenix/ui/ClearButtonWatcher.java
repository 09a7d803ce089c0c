package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher
{

    final PayCardView owner;

    ClearButtonWatcher(PayCardView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // The button shows while the field has text and takes no space when the field is empty.
        if(paramEditable.length() > 0)
            this.owner.clearValueButton.setVisibility(View.VISIBLE);
        else
            this.owner.clearValueButton.setVisibility(View.GONE);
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
