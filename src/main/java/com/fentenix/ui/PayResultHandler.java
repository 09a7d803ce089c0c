/*
 * Routes pay plugin results to the controller in two modes, chosen by isRecharge. In recharge
 * mode, 1001 shows a toast and goes back, 1004 just goes back, and every other code is ignored.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

final class PayResultHandler
    implements PayPluginListener
{

    final PayDialogController owner;
    final boolean isRecharge;

    PayResultHandler(PayDialogController payview, boolean flag)
    {
        owner = payview;
        isRecharge = flag;
    }

    @Override
    public final void onPayResult(int i, String s, int j)
    {
    if(isRecharge) {
    if(i == 1001) {
			Toast.makeText(owner.activity, "充值成功!", Toast.LENGTH_SHORT).show();
			owner.viewManager.goBack();
		} else if(i == 1004) {
			owner.viewManager.goBack();
		}
    } else {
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
			    owner.viewManager.clearStack();
		    } else {
                owner.onFailure();
            }
        }
    }
    }
}
