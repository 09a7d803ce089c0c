/*
 * OK-button handler for the network-failure alert. It dismisses the alert and posts message 1004
 * with the response's return code to the controller's callback handler. AliPayHandler's 1004 case
 * maps these codes (-2, -1 or -99) to status 10032.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.response.PayInfoResponse;

final class NetworkRetryListener implements DialogInterface.OnClickListener {
    final AliPayCallback parent;
    final PayInfoResponse payInfoResponse;

    NetworkRetryListener(AliPayCallback aliPayCallback, PayInfoResponse response) {
        this.parent = aliPayCallback;
        this.payInfoResponse = response;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Message message = new Message();
        message.what = 1004;
        message.obj = Integer.valueOf(this.payInfoResponse.getRetCode());
        AliPayController.getCallbackHandler(this.parent.controller).sendMessage(message);
    }
}
