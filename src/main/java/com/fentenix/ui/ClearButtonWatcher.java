package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher
{

    final PayCardView owner;

    ClearButtonWatcher(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // The button shows while the field has text and takes no space when the field is empty.
        if(s.length() > 0)
            this.owner.clearValueButton.setVisibility(View.VISIBLE);
        else
            this.owner.clearValueButton.setVisibility(View.GONE);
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
