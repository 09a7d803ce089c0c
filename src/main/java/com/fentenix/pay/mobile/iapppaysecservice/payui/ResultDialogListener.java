package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.response.OrderQueryResponse;

final class ResultDialogListener implements android.content.DialogInterface.OnClickListener {
	final PayResponseDialog holder;
	final int resultCode;
	final OrderQueryResponse response;

	ResultDialogListener(PayResponseDialog holder, int resultCode,
			OrderQueryResponse response) {
		this.holder = holder;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (resultCode == 2) {
			PayPluginListener localPayCallback2 = holder.payPlugin;
			short s2 = 1002;
			String str2 = holder.orderId;
			int i2 = response.amount;
			localPayCallback2.onPayResult(s2, str2, i2);
			return;
		}
		PayPluginListener localPayCallback1 = holder.payPlugin;
		short s1 = 1004;
		String str1 = holder.orderId;
		int i1 = response.amount;
		localPayCallback1.onPayResult(s1, str1, i1);
	}
}
