/*
 * Turns the outcomes the payment web dialog reports through PayResultListener into analytics
 * events and controller status codes. Finished gives 1001, an error gives 1002 with the error code
 * attached to the event, and back gives 10031 when confirmed or 10032 otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

import java.util.HashMap;

final class AliPayDialogListener implements LoadingWebDialog.PayResultListener {
    final AliPayController controller;

    AliPayDialogListener(AliPayController aliPayController) {
        this.controller = aliPayController;
    }

    @Override
    public final void onPayFinished() {
        EventReporter.report("22304", null);
        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 1001);
    }

    @Override
    public final void onPayError(String errorCode) {
        HashMap hashMap = new HashMap();
        hashMap.put("error_AliPayPayFail", errorCode);
        EventReporter.report("22306", hashMap);
        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 1002);
    }

    @Override
    public final void onBackPressed(boolean isConfirm) {
        EventReporter.report("22307", null);
        if (isConfirm) {
            EventReporter.report("22340", null);
            // A confirmed back press clears the application's mConfirmFrom before reporting 10031.
            MyApplication.getInstance().mConfirmFrom = 0;
            AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10031);
            return;
        }
        AliPayController.sendStatus(this.controller, AliPayController.getOrderIdString(this.controller), 10032);
    }
}
