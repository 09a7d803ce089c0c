/*
 * Holds one UnionPay order's parameters and starts that order. startPay builds an OrderRequest and
 * passes it to PayController with an OrderResultCallback. That callback later reads this object's
 * package-private fields (activity, amount, isCharge, payMode, payType, orderNo, handler) to
 * launch UnionPay or report a failure.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.message.OrderRequest;

/**
 * 打开银联页面
 */
public final class UnionPayLauncher {
    Activity activity;
    String orderNo;
    private String feeId;
    Handler handler;
    int payType;
    String payMode = "00";
    int amount;
    boolean isCharge;

    private String orderDesc;
    /**
     * Static and shared by all launchers; OrderResultCallback overwrites it with each successful
     * order's payTransId.
     */
    public static String payToken = "";

    public UnionPayLauncher(Activity activity, String orderDesc, boolean isCharge, int amount, String orderNO,
                            String feeId, int payType, Handler iHandler) {
        this.activity = activity;
        this.isCharge = isCharge;
        this.feeId = feeId;
        this.orderNo = orderNO;
        this.amount = amount;
        this.orderDesc = orderDesc;
        this.payType = payType;
        handler = iHandler;
    }

    public final void startPay() {
        OrderRequest requestPay = new OrderRequest();
        requestPay.transId = orderNo;
        // Only a payment, not a charge, sends feeId and the earlier order number from
        // PayController.sOrderNo; transId is set on both paths.
        if (!isCharge) {
            requestPay.transId = orderNo;
            requestPay.feeId = feeId;
            requestPay.oldPayTransId = PayController.sOrderNo;
        }
        // fee and denomination both carry amount, and payAccount carries payType.
        requestPay.fee = amount;
        requestPay.orderDesc = orderDesc;
        requestPay.denomination = amount;
        requestPay.payAccount = payType;
        PayController mController = new PayController();
        // A new PayController is created for each call, and the callback reads this launcher's
        // fields when the response arrives rather than values copied now.
        mController.startOrder(activity, isCharge, requestPay, new OrderResultCallback(this));
    }
}
