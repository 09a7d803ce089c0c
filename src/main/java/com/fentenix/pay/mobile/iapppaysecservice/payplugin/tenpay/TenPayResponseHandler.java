/*
 * Handles the server's order response for TenPay. A null response is treated as code -99. Code 0
 * records payTransId and starts the TenPay order with payInfo. Network codes and other failures
 * each report event 22406 and build a non-cancelable alert; its button either posts a retry
 * message to the owner's handler or goes to a ConfirmClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayHolder;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.HashMap;
import java.util.Map;

final class TenPayResponseHandler implements PayCallback {
    final TenPayPayment owner;

    TenPayResponseHandler(TenPayPayment payment) {
        this.owner = payment;
    }

    @Override
    public final void onResult(Object obj) {
        PayInfoResponse res = (PayInfoResponse) obj;
        if (res == null) {
            res = new PayInfoResponse();
            res.setRetCode(-99);
        }
        if (res.getRetCode() == 0) {
            // payTransId is stored on the owner before payOrder, since every later sendResult call
            // reads owner.payTransId.
            owner.payTransId = res.payTransId;
            PayHolder.payTransId = res.payTransId;
            Logger.trace("tenPayHandler", "handler()", "Entry tenpay ");
            owner.payOrder(res.payInfo);
        } else if (res.getRetCode() == -2
                || res.getRetCode() == -1
                || res.getRetCode() == -99) {
            Map<String, String> parms = new HashMap<>();
            parms.put("retcode", "" + res.getRetCode());
            EventReporter.reportEvent("22406", parms);
            PayAlertDialog.Builder builder = new PayAlertDialog.Builder(owner.activity)
                    .setTitle("提示")
                    .setMessage("网络连接失败，请检查网络！").setCancelable2(false);
            // TenPayRetryListener keeps the response, so its code (-2, -1 or -99) later reaches
            // TenPayHandler as a 1004 message and becomes 10032.
            builder.setNeutralButton("确定", new TenPayRetryListener(this, res)).create();
        } else {
            // An empty server message is replaced by the local pay_network_unconnent string, and
            // ResourceUtil is initialised with the activity before the lookup.
            if (TextUtils.isEmpty(res.errorMsg)) {
                ResourceUtil.init(owner.activity);
                res.errorMsg = ResourceUtil.getString("pay_network_unconnent", new Object[0]);
            }
            Map<String, String> parms = new HashMap<>();
            parms.put("retcode", "msg:" + res.errorMsg);
            EventReporter.reportEvent("22406", parms);
            PayAlertDialog.Builder builder = new PayAlertDialog.Builder(owner.activity)
                    .setTitle("提示")
                    .setMessage(res.errorMsg).setCancelable2(false);
            builder.setNeutralButton("确定", new ConfirmClickListener(this, res)).create();
        }
    }
}
