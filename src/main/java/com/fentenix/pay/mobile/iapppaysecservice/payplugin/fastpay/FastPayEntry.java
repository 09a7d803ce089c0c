/*
 * Starts a fast-pay purchase. pay() builds an OrderRequest from the constructor's values and sends
 * it through PayController. FastPayResultHandler reads the package-visible fields to finish the
 * flow.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.message.OrderRequest;

public final class FastPayEntry {
	Activity activity;
	/**
	 * Becomes the order's transId and later the PayMessage transId.
	 */
	String orderNo;
	int payMode;
	Handler handler;
	boolean isCharge;
	private int amount;
	private String productName;
	private String feeId;
	private String bindId;

	public FastPayEntry(Activity activity, boolean isCharge,
			String productName, int amount, String orderNo, String feeId,
			int payMode, String bindId, Handler handler) {
		this.activity = activity;
		this.isCharge = isCharge;
		this.feeId = feeId;
		this.orderNo = orderNo;
		this.amount = amount;
		this.productName = productName;
		this.payMode = payMode;
		this.bindId = bindId;
		this.handler = handler;
	}

	public final void pay() {
		Logger.log("Entry fastpay");
		OrderRequest order = new OrderRequest();
		order.transId = orderNo;
		// Only a purchase sends a feeId; a recharge leaves it unset.
		if (!isCharge) {
			order.transId = orderNo;
			order.feeId = feeId;
		}
		order.fee = amount;
		order.orderDesc = productName;
		order.denomination = amount;
		order.payAccount = payMode;
		// A null or empty bindId leaves payAccountInfo unset, so only a bound account is sent.
		if (!TextUtils.isEmpty(bindId)) {
			Logger.log("fastpay_bindID" + bindId);
			order.payAccountInfo = bindId;
		}

		PayController controller = new PayController();
		controller.startOrder(activity, isCharge, order,
				new FastPayResultHandler(this));
	}
}
