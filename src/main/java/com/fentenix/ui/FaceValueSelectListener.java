package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

import java.util.HashMap;

final class FaceValueSelectListener implements android.content.DialogInterface.OnClickListener
{

    final PayCardView owner;

    FaceValueSelectListener(PayCardView payCardView)
    {
        this.owner = payCardView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which indexes the list that CardTypeSelectListener rebuilds, so it has to match what
        // that list holds now.
        String faceValue = this.owner.faceValues.get(which);
        HashMap map = new HashMap();
        map.put("\u9762\u989D", faceValue);
        EventTracker.onEvent("22605", map);
        this.owner.showBalance(faceValue);
        // The index is stored only after showBalance has run with the picked value.
        this.owner.selectedFaceValueIndex = which;
        dialog.dismiss();
    }
}
