/*
 * Handles the server's order response for UnionPay. A null response counts as code -99. Code 0
 * stores the order's payTransId, amount and charge flag in shared static fields and opens the
 * UnionPay payment activity. Failures build a non-cancelable alert whose button sends a what 9999
 * failure message to the launcher's handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayHolder;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.ui.dialog.PayAlertDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

final class OrderResultCallback implements PayCallback {
    final UnionPayLauncher launcher;

    OrderResultCallback(UnionPayLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onResult(Object obj) {
        PayInfoResponse res = (PayInfoResponse) obj;
        if (res == null) {
            res = new PayInfoResponse();
            res.setRetCode(-99);
        }

        if (res.getRetCode() == 0) {
            if (res.getRetCode() == 0) {
                EventReporter.reportEvent("22102", null);
                // payToken and the PayHolder fields are static, so each successful order
                // overwrites the values left by the previous one.
                UnionPayLauncher.payToken = res.payTransId;
                PayHolder.payTransId = res.payTransId;
                PayHolder.amount = launcher.amount;
                PayHolder.isCharge = launcher.isCharge;
                // payInfo from the server and the launcher's payMode, "00" unless changed, are
                // handed to UnionPay to open its payment screen.
                UPPayAssistEx.startPayByJAR(launcher.activity, PayActivity.class, null, null, res.payInfo,
                        launcher.payMode);
            } else {
                Toast.makeText(launcher.activity, "下单失败！", Toast.LENGTH_SHORT).show();
            }
        } else if (res.getRetCode() == -2
                || res.getRetCode() == -1
                || res.getRetCode() == -99
                || res.getRetCode() == 217) {
            String errMsg = null;
            // Code 217 shows the server's own errorMsg, while -2, -1 and -99 show a fixed
            // network-failure text.
            if (res.getRetCode() == 217) {
                errMsg = res.errorMsg;
            } else {
                errMsg = "网络连接失败，请检查网络！";
            }
            PayAlertDialog.Builder builder = new PayAlertDialog.Builder(launcher.activity)
                    .setTitle("提示")
                    .setMessage(errMsg).setCancelable2(false);
            // RetryClickListener starts no new order; like ConfirmClickListener, it sends
            // resultCode 10032 to the launcher's handler.
            builder.setNeutralButton("确定", new RetryClickListener(this, res)).create();

        } else {
            if (TextUtils.isEmpty(res.errorMsg)) {
                ResourceUtil.init(launcher.activity);
                res.errorMsg = ResourceUtil.getString("pay_network_unconnent", new Object[0]);
            }
            PayAlertDialog.Builder builder = new PayAlertDialog.Builder(launcher.activity)
                    .setTitle("提示")
                    .setMessage(res.errorMsg).setCancelable2(false);
            builder.setNeutralButton("确定", new ConfirmClickListener(this, res)).create();
        }
    }
}
