package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.message.OrderRequest;
import com.tenpay.app.TenPayApp;

/**
 * The TenPay plug-in (pay types 9, TenPay's app, and 21, its WAP pages): orders on the server
 * (TenPayResponseHandler), then pays the order's PayInfo: type 9 its token in TenPay's app, which answers handler's
 * message 100; type 21 its pay page in TenPayWebViewDialog, whose end goes to TenPayCallback. The end is message 9999
 * to the launcher's handler.
 */
public final class TenPayPayment {
	final Activity activity;
	private final boolean isCharge;
	private final String orderDesc;
	private final int amount;
	private final String transId;
	private final String feeId;
	private final int payType;
	private final Handler resultHandler;
	final Handler handler = new TenPayHandler(this);
	String payTransId;
	private TenPayWebViewDialog webDialog;

	public TenPayPayment(Activity activity, boolean isCharge, String orderDesc, int amount, String transId,
			String feeId, int payType, Handler resultHandler) {
		this.activity = activity;
		this.isCharge = isCharge;
		this.orderDesc = orderDesc;
		this.amount = amount;
		this.transId = transId;
		this.feeId = feeId;
		this.payType = payType;
		this.resultHandler = resultHandler;
	}

	public void pay() {
		OrderRequest order = new OrderRequest();
		order.transId = transId;
		order.feeId = feeId;
		order.fee = amount;
		order.denomination = amount;
		order.orderDesc = orderDesc;
		order.payAccount = payType;
		new PayController().startOrder(activity, isCharge, order, new TenPayResponseHandler(this));
	}

	void onPayError(String info) {
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	/** Ends the payment with the status: closes the pay page and hands the result to the launcher. */
	void sendResult(String payTransId, int status) {
		if (webDialog != null && webDialog.isShowing()) {
			webDialog.dismiss();
		}
		PayMessage result = new PayMessage();
		result.showVisitor = true;
		result.isRecharge = isCharge;
		result.payType = payType;
		result.payTransId = payTransId;
		result.transId = transId;
		result.resultCode = status;
		resultHandler.dispatchMessage(Message.obtain(resultHandler, 9999, result));
	}

	/** Pays the order's PayInfo: in TenPay's app (9) or on its pay page (21). */
	void payOrder(String payInfo) {
		if (payType == 9) {
			TenPayApp.pay(activity, payInfo, handler, 100);
			return;
		}
		webDialog = new TenPayWebViewDialog(activity, payInfo);
		webDialog.setListener(new TenPayCallback(this));
		webDialog.setUrl(PayPluginManager.getInstance(activity).getConfig().returnUrl);
		webDialog.show();
	}
}
