package com.fentenix.ui;

import android.view.View;

final class ClearButtonFocusListener2 implements android.view.View.OnFocusChangeListener
{

    final CardPayView owner;

    ClearButtonFocusListener2(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        // Here visibility follows focus alone, even when the field is empty. Losing focus hides
        // the button.
        if(paramBoolean)
            CardPayView.access$2100(this.owner).setVisibility(0);
        else
            CardPayView.access$2100(this.owner).setVisibility(8);
    }
}
