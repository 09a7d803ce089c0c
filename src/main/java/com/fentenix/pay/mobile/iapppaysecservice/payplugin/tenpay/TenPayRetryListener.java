/*
 * Button handler for TenPay's network-failure alert: it closes the dialog and passes the failed
 * response's return code to the owner's handler as a what 1004 message.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.response.PayInfoResponse;

final class TenPayRetryListener implements DialogInterface.OnClickListener {
    final TenPayResponseHandler parent;
    final PayInfoResponse response;

    TenPayRetryListener(TenPayResponseHandler responseHandler, PayInfoResponse response) {
        this.parent = responseHandler;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 把返回码交给支付处理器
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = response.getRetCode();
        // sendMessage queues the message, so TenPayHandler processes it later on its own looper.
        parent.owner.handler.sendMessage(msg);
    }
}
