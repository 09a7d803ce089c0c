package com.fentenix.ui;

import android.view.View;

final class CardNumberFocusListener implements android.view.View.OnFocusChangeListener
{

    final CardPayView owner;

    CardNumberFocusListener(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        // The control shows only when the field has focus and also holds text. If either is false,
        // it is hidden.
        if(paramBoolean && CardPayView.access$2200(this.owner).getText().toString().length() > 0)
            CardPayView.access$2400(this.owner).setVisibility(0);
        else
            CardPayView.access$2400(this.owner).setVisibility(8);
    }
}
