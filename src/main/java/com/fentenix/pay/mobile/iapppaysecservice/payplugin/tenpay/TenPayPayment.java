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
	private final Activity activity;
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

	static String access$1100(TenPayPayment payment) {
		return payment.payTransId;
	}

	/** Ends the payment with the status: closes the pay page and hands the result to the launcher. */
	static void access$1300(TenPayPayment payment, String payTransId, int status) {
		if (payment.webDialog != null && payment.webDialog.isShowing()) {
			payment.webDialog.dismiss();
		}
		PayMessage result = new PayMessage();
		result.showVisitor = true;
		result.isRecharge = payment.isCharge;
		result.payType = payment.payType;
		result.payTransId = payTransId;
		result.transId = payment.transId;
		result.resultCode = status;
		payment.resultHandler.dispatchMessage(Message.obtain(payment.resultHandler, 9999, result));
	}

	static Activity access$1400(TenPayPayment payment) {
		return payment.activity;
	}

	/** Pays the order's PayInfo: in TenPay's app (9) or on its pay page (21). */
	static void access$1600(TenPayPayment payment, String payInfo) {
		if (payment.payType == 9) {
			TenPayApp.pay(payment.activity, payInfo, payment.handler, 100);
			return;
		}
		payment.webDialog = new TenPayWebViewDialog(payment.activity, payInfo);
		payment.webDialog.setListener(new TenPayCallback(payment));
		payment.webDialog.setUrl(PayPluginManager.getInstance(payment.activity).getConfig().returnUrl);
		payment.webDialog.show();
	}
}
