package com.fentenix.ui;

import android.view.View;

final class ClearTextClickListener2 implements android.view.View.OnClickListener
{

    final CardPayView owner;

    ClearTextClickListener2(CardPayView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void onClick(View view)
    {
        // Only the text is cleared; the field's filters and focus stay as they were set.
        CardPayView.access$2200(owner).setText("");
    }
}
