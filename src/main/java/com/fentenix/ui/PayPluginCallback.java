/*
 * Receives the pay plugin's result for one order and turns the result code into a PayViewManager
 * action. Code 1001 means success, 1004 cancel and 1003 clearing the view stack, and any other
 * code except 10032 is handled as a failure.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;

final class PayPluginCallback implements PayPluginListener {
    final PayHubView owner;
    final OrderInfo request;

    PayPluginCallback(PayHubView owner, OrderInfo request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onPayResult(int code, String message, int extra) {
        PayViewManager callback;
        if (code == 1001) {
            // On success the order's payType is saved under this key exactly as spelled, which
            // PayResultCallback also writes to. A payType of 15 without a bound card also sets the
            // application-wide flag.
            this.owner.prefStore.putInt("last_pety_type_key", this.request.payType);
            if (this.request.payType == 15 && !this.request.hasBoundCard()) {
                MyApplication.getInstance().isFastpaySuccesWithCardBinded = true;
            }

            callback = PayViewManager.getInstance();
            callback.payManager.onPaySuccess();
        } else if (code == 1004) {
            callback = PayViewManager.getInstance();
            callback.payManager.onPayCancel();
        } else if (code != 10032) {
            // Code 10032 is left without handling
            if (code == 1003) {
                callback = PayViewManager.getInstance();
                callback.clearStack();
            } else {
                callback = PayViewManager.getInstance();
                callback.payManager.onPayFailed();
            }
        }

    }
}
