package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.message.OrderRequest;

public final class FastPayEntry {
	Activity activity;
	String orderNo;
	int payMode;
	Handler handler;
	boolean isLoggedIn;
	private int channel;
	private String productName;
	private String account;
	private String bindId;

	public FastPayEntry(Activity activity, boolean isLoggedIn,
			String productName, int channel, String orderNo, String account,
			int payMode, String bindId, Handler handler) {
		this.activity = activity;
		this.isLoggedIn = isLoggedIn;
		this.account = account;
		this.orderNo = orderNo;
		this.channel = channel;
		this.productName = productName;
		this.payMode = payMode;
		this.bindId = bindId;
		this.handler = handler;
	}

	public final void pay() {
		Logger.log("Entry fastpay");
		OrderRequest order = new OrderRequest();
		order.transId = orderNo;
		if (!isLoggedIn) {
			order.transId = orderNo;
			order.feeId = account;
		}
		order.fee = channel;
		order.orderDesc = productName;
		order.denomination = channel;
		order.payAccount = payMode;
		if (!TextUtils.isEmpty(bindId)) {
			Logger.log("fastpay_bindID" + bindId);
			order.payAccountInfo = bindId;
		}

		PayController controller = new PayController();
		controller.startOrder(activity, isLoggedIn, order,
				new FastPayResultHandler(this));
	}
}
