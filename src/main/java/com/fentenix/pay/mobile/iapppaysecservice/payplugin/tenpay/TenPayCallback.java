/*
 * Receives the TenPay web dialog's outcomes, reports an event code for each, and turns each one
 * into a single TenPayPayment.sendResult call that uses the owner's current payTransId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import com.fentenix.plat.MyApplication;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

import java.util.HashMap;
import java.util.Map;

final class TenPayCallback implements TenPayWebViewDialog.WebDialogListener {
    final TenPayPayment owner;

    TenPayCallback(TenPayPayment payment) {
        this.owner = payment;
    }

    @Override
    public final void onCancel() {
        EventReporter.reportEvent("22404", null);
        // Code 1001 and event 22404 match what TenPayHandler sends for statusCode "0"; the web
        // client calls this when the return URL holds pay_result=0.
        owner.sendResult(owner.payTransId, 1001);
    }

    @Override
    public final void onUrlChanged(String extraInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("retcode", "msg:" + extraInfo);
        EventReporter.reportEvent("22406", params);
        owner.sendResult(owner.payTransId, 1002);
    }

    @Override
    public final void onBackKeyHandled(boolean flag) {
        EventReporter.reportEvent("22407", null);
        // The web client passes false, which gives 1002; only a true flag sets mConfirmFrom and
        // sends 10031.
        if (flag) {
            EventReporter.reportEvent("22440", null);
            // mConfirmFrom is set before sendResult runs, so the value is already in place during
            // that call.
            MyApplication.getInstance().mConfirmFrom = 1;
            owner.sendResult(owner.payTransId, 10031);
        } else {
            owner.sendResult(owner.payTransId, 1002);
        }
    }
}
