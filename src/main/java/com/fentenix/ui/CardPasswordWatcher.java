package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CardPasswordWatcher implements TextWatcher
{

    final PayCardView owner;

    CardPasswordWatcher(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Any edit hides the password error if it is showing.
        if(owner.pwdErrorText.getVisibility() == 0)
            owner.pwdErrorText.setVisibility(View.GONE);
        if(s.length() > 0)
            owner.clearPwdButton.setVisibility(View.VISIBLE);
        else
            owner.clearPwdButton.setVisibility(View.GONE);
        // Unlike CardNumberWatcher, this calls updateSubmitButton on every edit, including the one that
        // empties the field.
        owner.updateSubmitButton();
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
