/*
 * Runs one Alipay payment for a single order. The constructor stores the order data and the
 * plug-in config. pay() runs PayParamChecker for type 1, and checkAndPay() then checks the
 * credentials configured for the pay type before sending an OrderRequest through PayController.
 * The callback objects created here get the controller's state back through the static accessors,
 * and sendStatus lets them report through sendResult.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.message.OrderRequest;
import com.fentenix.ui.dialog.PayAlertDialog;

/**
 * The Alipay plug-in (pay types 1, Alipay's secure-pay app, and 20, its WAP pages): checks the config, orders on the
 * server (AliPayCallback), pays, and ends with message 9999 to the launcher's handler (sendResult).
 */
public class AliPayController {

	static final String TAG = AliPayController.class.getSimpleName();

	int payType;
	Activity activity;

	private AliPayOrderInfo payInfo;

	private String feeId;

	/**
	 * The order id passed in by the caller; it becomes OrderRequest.transId.
	 */
	String transId;

	private int amount;

	boolean isCharge;

	/**
	 * Read by helper classes through getOrderIdString.
	 */
	String orderId;

	/**
	 * The caller's handler, which receives the final message with what 9999.
	 */
	Handler handler;

	/**
	 * Created with the controller so that helpers can fetch it through getCallbackHandler.
	 */
	Handler callbackHandler = new AliPayHandler(this);

	LoadingWebDialog.PayResultListener resultListener = new AliPayDialogListener(this);

	/**
	 * May be null; sendResult closes it only when it is showing.
	 */
	LoadingWebDialog loadingDialog;

	PayPluginManager.PayPluginConfig payConfig;

	/**
	 * Read by helpers through getSecurePayer.
	 */
	SecurePayer securePayer;

	public AliPayController(Activity activity, AliPayOrderInfo payInfo,
			boolean isCharge, int amount, String transId, String feeId,
			int payType, Handler handler) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.isCharge = isCharge;
		this.feeId = feeId;
		this.transId = transId;
		this.amount = amount;
		this.payType = payType;
		this.handler = handler;
		// The config is read once here for getPayConfig, while checkAndPay fetches it again from
		// the manager.
		this.payConfig = PayPluginManager.getInstance(activity).getConfig();
	}

	/**
	 * Closes any loading dialog first, then reports the result; the same id fills both payTransId
	 * and transId.
	 */
	void sendResult(String transId, int code) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		Message message = Message.obtain();
		message.what = 9999;
		PayMessage payMessage = new PayMessage();
		payMessage.showVisitor = true;
		payMessage.isRecharge = isCharge;
		payMessage.payType = payType;
		payMessage.payTransId = transId;
		payMessage.transId = transId;
		payMessage.resultCode = code;
		payMessage.payType = payType;
		message.obj = payMessage;
		// dispatchMessage calls the handler directly on the current thread instead of queueing, so
		// the receiver finishes before sendResult returns.
		handler.dispatchMessage(message);
	}

	public final void pay() {
		// For pay type 1, checkAndPay runs only if PayParamChecker passes; otherwise pay() stops
		// here.
		if (payType == 1) {
			PayParamChecker checker = new PayParamChecker(activity);
			boolean flag = checker.check();
			if (flag) {
				checkAndPay();
			}
		} else {
			checkAndPay();
		}
	}

	private void checkAndPay() {
		Object objA = PayPluginManager.getInstance(activity).getConfig().partnerId;
		Object objB = PayPluginManager.getInstance(activity).getConfig().sellerId;

		boolean isAlipay = true;
		// Type 1 needs a non-null, non-empty partnerId and sellerId; for example, partnerId ""
		// fails the check.
		if (payType == 1) {
			// 支付方式 1 的参数合法性校验。
			if (objA != null) {
				String partnerId = (String) objA;
				if (partnerId.length() > 0
						&& objB != null
						&& ((String) objB).length() > 0) {
					isAlipay = true;
				} else {
					isAlipay = false;
				}
			} else {
				isAlipay = false;
			}
		} else if (payType == 20) {
			// Type 20 needs all five h5 values to be non-null and non-empty.
			Object h5a = PayPluginManager.getInstance(activity).getConfig().h5PartnerId;
			Object h5b = PayPluginManager.getInstance(activity).getConfig().h5SellerId;
			Object h5c = PayPluginManager.getInstance(activity).getConfig().h5PrivateKey;
			Object h5d = PayPluginManager.getInstance(activity).getConfig().h5PublicKey;
			Object h5e = PayPluginManager.getInstance(activity).getConfig().h5NotifyUrl;

			// 支付方式 20 的参数合法性校验。
			if (h5a != null) {
				String partnerId = (String) h5a;
				if ((partnerId.length() > 0) && (h5b != null)
						&& (((String) h5b).length() > 0) && (h5c != null)
						&& (((String) h5c).length() > 0) && (h5d != null)
						&& (((String) h5d).length() > 0) && (h5e != null)
						&& (((String) h5e).length() > 0)) {
					isAlipay = true;
				} else {
					isAlipay = false;
				}
			} else {
				isAlipay = false;
			}
		} else {
			// Any pay type other than 1 or 20 fails the check.
			isAlipay = false;
		}
		if (!isAlipay) {
			// The alert cannot be cancelled, so its only way forward is the button handled by
			// AliPayErrorClickListener; the return skips creating the order.
			new PayAlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("系统现在异常，请再重新登录。")
					.setCancelable2(false)
					.setNeutralButton("确定",
							new AliPayErrorClickListener(this)).create();
			return;
		}

		OrderRequest order = new OrderRequest();
		order.transId = transId;
		// A recharge sends no feeId; only a purchase carries one.
		if (!isCharge) {
			order.transId = transId;
			order.feeId = feeId;
		}
		// The amount fills both fee and denomination.
		order.fee = amount;
		// For example, title "Gold" and detail "x100" give "Gold x100".
		order.orderDesc = payInfo.title + " " + payInfo.detail;
		order.denomination = amount;
		// Only 1 or 20 can reach this line, because other types return earlier.
		order.payAccount = payType;
		Logger.log(order.toString());

		PayController payController = new PayController();
		// The server's reply comes back in AliPayCallback.
		payController.startOrder(activity, isCharge, order,
				new AliPayCallback(this));
	}

	/**
	 * These accessors return fields as they are, so the loading dialog, secure payer or order id
	 * may be null.
	 */
	static Activity getActivity(AliPayController controller) {
		return controller.activity;
	}

	static int getPayType(AliPayController controller) {
		return controller.payType;
	}

	static SecurePayer getSecurePayer(AliPayController controller) {
		return controller.securePayer;
	}

	static Handler getCallbackHandler(AliPayController controller) {
		return controller.callbackHandler;
	}

	static PayPluginManager.PayPluginConfig getPayConfig(AliPayController controller) {
		return controller.payConfig;
	}

	static LoadingWebDialog getLoadingDialog(AliPayController controller) {
		return controller.loadingDialog;
	}

	static String getOrderIdString(AliPayController controller) {
		return controller.orderId;
	}

	static boolean getIsCharge(AliPayController controller) {
		return controller.isCharge;
	}

	static void logSeparator() {
		Logger.log("--------------------------------");
	}

	/**
	 * The id passed in is written to both id fields of the PayMessage.
	 */
	static void sendStatus(AliPayController controller, String orderId, int code) {
		controller.sendResult(orderId, code);
	}
}
