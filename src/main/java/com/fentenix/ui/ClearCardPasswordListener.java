package com.fentenix.ui;

import android.view.View;

final class ClearCardPasswordListener implements android.view.View.OnClickListener
{

    final PayCardView owner;

    ClearCardPasswordListener(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void onClick(View view)
    {
        // Only the text is cleared; the length filter set by the type picker stays.
        owner.pwdInput.setText("");
    }
}
