/*
 * Button handler for UnionPay's failure alert: it closes the dialog and gives the launcher's
 * handler a what 9999 message with a PayMessage that describes the failed order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.response.PayInfoResponse;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OrderResultCallback callback;
    final PayInfoResponse response;

    ConfirmClickListener(OrderResultCallback callback, PayInfoResponse response) {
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
        // The result code is fixed at 10032, whatever retCode the response had.
        payMsg.resultCode = 10032;
        payMsg.payType = callback.launcher.payType;
        msg.obj = payMsg;
        // dispatchMessage calls the handler directly on the current thread instead of queuing, so
        // the result is handled before onClick returns.
        callback.launcher.handler.dispatchMessage(msg);
    }
}
