/*
 * OK-button handler for the server-error alert. It dismisses the alert and posts message 1004 with
 * the non-zero return code to the controller's callback handler. AliPayHandler's 1004 case sends
 * status 10032 for codes 10032 or 217, and 1002 otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.response.PayInfoResponse;

final class PayFailRetryListener implements DialogInterface.OnClickListener {
    final AliPayCallback parent;
    final PayInfoResponse payInfoResponse;

    PayFailRetryListener(AliPayCallback aliPayCallback, PayInfoResponse response) {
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
