package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayOrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayEntry;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay.UnionPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayResultQuery;
import com.fentenix.pay.mobile.message.CardPayRequest;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

/**
 * Runs one payment (or charge) of a pay type: launchOrder starts the type's plug-in, whose result comes back as
 * message 9999 to a PayResultHandler and so to launchPay; a reported success is confirmed by the server's result
 * query before it reaches the callback.
 */
public final class PayLauncher {

	/**
	 * Pays (isCharge false: the pricing's order, the amount is the order's) or charges the user's balance
	 * (isCharge true: amount in fen). args are the plug-in's own: for cards {card number, password, operator code or
	 * card type, face value in fen}.
	 */
	public static void launch(Activity activity, boolean isCharge, int payType, FeeInfo feeInfo, OrderInfo orderInfo,
			int amount, PayPluginListener callback, String[] args) {
		Handler handler = new PayResultHandler(activity, payType, new BalanceCallback(isCharge, callback));
		launchOrder(activity, isCharge, payType, orderInfo, feeInfo, amount, handler, args);
	}

	/** Starts the pay type's plug-in; each plug-in's type has its case here. */
	public static void launchOrder(Activity activity, boolean isCharge, int payType, OrderInfo orderInfo,
			FeeInfo feeInfo, int amount, Handler handler, String[] args) {
		switch (payType) {
		case 2: // mobile phone card
		case 8: // game card
			CardPayRequest request = new CardPayRequest();
			request.payAccount = payType;
			request.cardId = args[0];
			request.cardPwd = args[1];
			request.cardType = args[2];
			request.denomination = Integer.parseInt(args[3]);
			if (isCharge) {
				request.fee = amount;
			} else {
				request.transId = MyApplication.getInstance().mTransID;
				request.feeId = feeInfo.getFeeId();
				request.fee = PayController.getPayAmount(orderInfo, feeInfo);
			}
			PayController.startPay(activity, isCharge, request,
					new PayTransCallback(isCharge, payType, request, handler, activity));
			break;
		case 1: // Alipay's app
		case 20: // Alipay's WAP pages
		case 9: // TenPay's app
		case 21: // TenPay's WAP pages
		case 22: // UnionPay
		case 15: // one-click bank card pay
			startThirdParty(activity, isCharge, payType, orderInfo, feeInfo, amount, handler);
			break;
		}
	}

	/**
	 * Starts the Alipay, TenPay, UnionPay or one-click plug-in on the pricing's transaction and fee, or on a charge of
	 * the amount.
	 */
	private static void startThirdParty(Activity activity, boolean isCharge, int payType, OrderInfo orderInfo,
			FeeInfo feeInfo, int amount, Handler handler) {
		MyApplication app = MyApplication.getInstance();
		String transId = isCharge ? null : app.mTransID;
		String feeId = isCharge ? null : feeInfo.getFeeId();
		int fee = isCharge ? amount : PayController.getPayAmount(orderInfo, feeInfo);
		AliPayOrderInfo info = isCharge ? new AliPayOrderInfo("充值", "")
				: new AliPayOrderInfo(app.mPricingMessageResponse.getWaresName(), feeInfo.getFeeTip());
		String desc = info.title + " " + info.detail;
		if (payType == 1 || payType == 20) {
			new AliPayController(activity, info, isCharge, fee, transId, feeId, payType, handler).pay();
		} else if (payType == 22) {
			new UnionPayLauncher(activity, desc, isCharge, fee, transId, feeId, payType, handler).startPay();
		} else if (payType == 15) {
			// No bound card is named here: the order's card is the one-click server's to give.
			new FastPayEntry(activity, isCharge, desc, fee, transId, feeId, payType, null, handler).pay();
		} else {
			new TenPayPayment(activity, isCharge, desc, fee, transId, feeId, payType, handler).pay();
		}
	}

	/**
	 * A plug-in's result: 1001 is confirmed by the server's result query, 10031 (a web pay page left) asks the user
	 * whether the payment was made, other codes go to the callback as they are.
	 */
	public static void launchPay(Activity activity, int payType, boolean isRecharge, int resultCode, String payTransId,
			int type, boolean showVisitor, PayPluginListener callback) {
		if (resultCode == 1001) {
			new PayResultQuery(activity).queryPayResult(isRecharge, payTransId, callback);
		} else if (resultCode == 10031) {
			new PayAlertDialog.Builder(activity).setTitle("提示").setMessage("您是否已完成支付？").setCancelable2(false)
					.setPositiveButton("已完成支付", new ConfirmPayListener(activity, isRecharge, payTransId, callback))
					.setNegativeButton("支付遇到问题", new PayProblemListener(callback, payTransId)).create();
		} else {
			callback.onPayResult(resultCode, payTransId, 0);
		}
	}

	/** Forgets the order in flight. */
	public static void resetState() {
		PayHolder.payTransId = null;
		PayHolder.amount = 0;
		PayHolder.isCharge = false;
	}
}
