package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

import java.util.HashMap;

final class FaceValueSelectListener implements android.content.DialogInterface.OnClickListener
{

    final PayCardView owner;

    FaceValueSelectListener(PayCardView paramCardPayView)
    {
        this.owner = paramCardPayView;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // paramInt indexes the list that CardTypeSelectListener rebuilds, so it has to match what
        // that list holds now.
        String str = this.owner.faceValues.get(paramInt);
        HashMap localhashmap = new HashMap();
        localhashmap.put("\u9762\u989D", str);
        EventTracker.onEvent("22605", localhashmap);
        this.owner.showBalance(str);
        // The index is stored only after showBalance has run with the picked value.
        this.owner.selectedFaceValueIndex = paramInt;
        paramDialogInterface.dismiss();
    }
}
