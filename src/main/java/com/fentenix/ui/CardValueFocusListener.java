package com.fentenix.ui;

import android.view.View;

final class CardValueFocusListener implements android.view.View.OnFocusChangeListener
{

    final PayCardView owner;

    CardValueFocusListener(PayCardView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        // Here visibility follows focus alone, even when the field is empty. Losing focus hides
        // the button.
        if(paramBoolean)
            this.owner.clearValueButton.setVisibility(View.VISIBLE);
        else
            this.owner.clearValueButton.setVisibility(View.GONE);
    }
}
