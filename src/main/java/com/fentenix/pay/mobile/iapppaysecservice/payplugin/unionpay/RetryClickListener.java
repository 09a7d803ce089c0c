/*
 * Button handler for UnionPay's network or code 217 alert: it closes the dialog and synchronously
 * dispatches a what 9999 PayMessage to the launcher's handler, built the same way as in
 * ConfirmClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.response.PayInfoResponse;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final OrderResultCallback callback;
    final PayInfoResponse response;

    RetryClickListener(OrderResultCallback callback, PayInfoResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 通知处理器下单失败
        String payId = response.payTransId;
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage payMsg = new PayMessage();
        payMsg.showVisitor = true;
        payMsg.isRecharge = callback.launcher.isCharge;
        payMsg.payType = callback.launcher.payType;
        payMsg.payTransId = payId;
        payMsg.transId = callback.launcher.orderNo;
        // 10032 is sent whatever code the response had, so -1 and 217 give the same result.
        payMsg.resultCode = 10032;
        payMsg.payType = callback.launcher.payType;
        msg.obj = payMsg;
        callback.launcher.handler.dispatchMessage(msg);
    }
}
