/*
 * Handles the reply to a balance payment for one order by branching on the response's return code.
 * Code 0 saves 7 as the last pay type, lowers the cached balance in IpayAccountApi by the order's
 * amount and reports balance success. Code 106 replaces the cached balance with the value in the
 * error message, refreshes the host and checks the same order against that balance again. Any
 * other code builds a non-cancelable alert whose confirm button leads either to
 * ResultDismissListener's failure path or to NetworkErrorClickListener.
 */
package com.fentenix.ui;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.response.PayAccountResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

import java.util.HashMap;

final class PayResultCallback implements PayCallback {
    final PayHubView owner;
    final OrderInfo request;

    PayResultCallback(PayHubView owner, OrderInfo request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onResult(Object result) {
        PayAccountResponse response = (PayAccountResponse) result;
        if (response.retCode == 0) {
            EventReporter.report("22204", null);
            PreferenceStore preferences = new PreferenceStore((Activity) this.owner.context);
            preferences.putInt("last_pety_type_key", 7);
            IpayAccountApi accountApi = IpayAccountApi.getInstance();
            // PayController computes the amount from this order and the fee currently selected in
            // the shared pricing response, which is the fee a price item listener last stored.
            accountApi.mBalance -= PayController.getPayAmount(this.request,
                    MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
            PayViewManager.getInstance().payManager.onBalancePaySuccess();
        } else if (response.getRetCode() == 106) {
            HashMap params = new HashMap();
            params.put("retcode", "" + response.getRetCode());
            EventReporter.report("22206", params);
            // The new balance follows the ':' in the message
            IpayAccountApi.getInstance().mBalance = Integer
                    .parseInt(response.errorMsg.substring(response.errorMsg.indexOf(":") + 1));

            // For an errorMsg such as "balance:350" the cached balance becomes 350. With no ':' in
            // the message, indexOf returns -1, the substring starts at 0 and the whole message is
            // parsed.
            this.owner.refresh();
            // The host is refreshed first, and then checkBalanceAndPay gets the same order again
            // with the updated balance.
            this.owner.checkBalanceAndPay(this.request);
        } else if (response.getRetCode() != -2 && response.getRetCode() != -1
                && response.getRetCode() != -99 && response.getRetCode() != 217) {
            HashMap params = new HashMap();
            params.put("retcode", "" + response.getRetCode());
            EventReporter.report("22206", params);
            (new PayAlertDialog.Builder(this.owner.context)).setTitle("提示")
                    .setMessage(response.errorMsg).setCancelable2(false)
                    .setPositiveButton("确认", new ResultDismissListener(this)).create();
        } else {
            HashMap params = new HashMap();
            params.put("retcode", "" + response.getRetCode());
            EventReporter.report("22206", params);
            String message;
            // Code 217 uses the server's own message, while -2, -1 and -99 get the fixed
            // network-failure text.
            if (response.getRetCode() == 217) {
                message = response.errorMsg;
            } else {
                message = "网络连接失败，请检查网络！";
            }

            (new PayAlertDialog.Builder(this.owner.context)).setTitle("提示")
                    .setMessage(message)
                    .setCancelable2(false)
                    .setPositiveButton("确认", new NetworkErrorClickListener(this)).create();
        }

    }
}
