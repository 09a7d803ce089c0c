package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.ui.PayPluginCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

final class PayResultHandler
    implements PayPluginCallback
{

    final PayView owner;
    final boolean isRecharge;

    PayResultHandler(PayView payview, boolean flag)
    {
        owner = payview;
        isRecharge = flag;
    }

    @Override
    public final void onPayResult(int i, String s, int j)
    {
    // In recharge mode only 1001 and 1004 go back. Any other code is ignored and the view stays
    // open.
    if(isRecharge) {
    if(i == 1001) {
			Toast.makeText(owner.activity, "充值成功!", Toast.LENGTH_SHORT).show();
			PayView.access$1800(owner).goBack();
		} else if(i == 1004) {
			PayView.access$1800(owner).goBack();
		}
    } else {
        PayView.access$1900();
        LogUtil.log("resultCode:" + i);
        if(i == 1001)
        {
            EventTracker.onEvent("22104", null);
            owner.onPaySuccess();
        } else
        if(i == 1004)
        {
            owner.onPayCancel();
        } else if(i != 10032) {
            if(i == 1003) {
			    PayView.access$1800(owner).reset();
		    } else {
                owner.onFailure();
            }
        }
    }
    }
}
