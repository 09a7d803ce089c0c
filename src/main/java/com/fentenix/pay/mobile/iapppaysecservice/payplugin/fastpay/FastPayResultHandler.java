/*
 * Handles the server's reply to a fast-pay order. Code 0 hands payInfo to PayUtil for the
 * one-click payment. Codes -2, -1, -99 and 217 show one alert, and any other code shows the
 * server's error text or a local fallback. The button listener of each alert sends the failure
 * result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.text.TextUtils;

import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.response.PayInfoResponse;
import com.fentenix.ui.dialog.PayAlertDialog;

final class FastPayResultHandler implements PayCallback {
	final FastPayEntry fastPayEntry;

	FastPayResultHandler(FastPayEntry fastPayEntry) {
		this.fastPayEntry = fastPayEntry;
	}

	@Override
	public final void onResult(Object response) {
		PayInfoResponse order = (PayInfoResponse) response;
		if (order == null) {
			// No response: handled like a network failure.
			order = new PayInfoResponse();
			order.setRetCode(-99);
		}
		// Only code 0 starts the payment; OneClickCallback then reports the outcome.
		if (order.getRetCode() == 0) {
			PayUtil payUtil = new PayUtil();
			payUtil.setGroupID(EventReporter.getGroupId());
			payUtil.pay(fastPayEntry.activity, order.payInfo,
					new OneClickCallback(this, order));
		} else if (order.getRetCode() == -2
				|| order.getRetCode() == -1
				|| order.getRetCode() == -99
				|| order.getRetCode() == 217) {
			// Code 217 shows the server's errorMsg, while -2, -1 and -99 show fixed network text;
			// a null reply becomes -99 and so shows the network text.
			String dialogMessage = order.getRetCode() == 217 ? order.errorMsg
					: "网络连接失败，请检查网络！";
			new PayAlertDialog.Builder(fastPayEntry.activity)
					.setTitle("提示")
					.setMessage(dialogMessage)
					.setCancelable2(false)
					.setNeutralButton("确定",
							new OneClickRetryListener(this, order)).create();
		} else {
			// An empty errorMsg is replaced by the "pay_network_unconnent" resource;
			// ResourceUtil.init must run before getString.
			if (TextUtils.isEmpty(order.errorMsg)) {
				ResourceUtil.init(fastPayEntry.activity);
				order.errorMsg = ResourceUtil.getString("pay_network_unconnent",
						new Object[0]);
			}
			new PayAlertDialog.Builder(fastPayEntry.activity)
					.setTitle("提示")
					.setMessage(order.errorMsg)
					.setCancelable2(false)
					.setNeutralButton("确定",
							new OneClickDismissListener(this, order)).create();
		}
	}
}
