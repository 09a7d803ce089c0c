/*
 * Reacts to the charge plugin's result for ChargeView. On 1001 it shows a success toast and hides
 * the keyboard, and if the account then has a positive balance but is inactive, it opens the
 * register UI, with RegisterCallback closing the view afterwards. On 1004 it hides the keyboard
 * and closes the view. Other results are ignored.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.ui.util.UiUtils;

final class ChargeResultListener implements PayPluginListener {
    final ChargeView chargeView;

    ChargeResultListener(ChargeView paramChargeView) {
        this.chargeView = paramChargeView;
    }

    @Override
    public final void onPayResult(int result, String resultCode, int state) {
        if (result == 1001) {
            Toast.makeText(this.chargeView.context, "充值成功", Toast.LENGTH_SHORT).show();
            UiUtils.hideKeyboard(this.chargeView.context);
            if ((IpayAccountApi.getInstance().mBalance > 0) && (!IpayAccountApi.getInstance().mIsActive)) {
                int i = 0;
                // The flag is 1 when the stored is_must_lead_reg value equals true, ignoring case,
                // or when the key is absent. The same flag feeds both boolean arguments.
                if (new PreferenceStore(this.chargeView.context).getString("is_must_lead_reg", "true").equalsIgnoreCase("true")) {
                    i = 1;
                }
                IpayAccountApi.getInstance().RegisterUI(this.chargeView.context, new RegisterCallback(this), i != 0, i != 0);
            }
            return;
        }
        if (result == 1004) {
            UiUtils.hideKeyboard(this.chargeView.context);
            this.chargeView.viewManager.close();
        }
    }
}
