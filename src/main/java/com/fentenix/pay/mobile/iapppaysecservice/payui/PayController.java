/*
 * Starts the payment steps: building an order, paying from balance and paying by card, all through
 * PaymentRequestManager, and computes the amounts to charge. Each start method records the pay
 * type in MyApplication and attaches the previous transaction id from sOrderNo when there is one.
 * Each hands PaymentRequestManager a callback whose constructor already shows the loading dialog,
 * so the dialog is visible before the request is submitted. The static fields are process-wide
 * state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.PaymentRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.pay.mobile.message.CardPayRequest;
import com.fentenix.pay.mobile.message.OrderRequest;
import com.fentenix.pay.mobile.message.PayRequest;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;

public class PayController {

	static final String TAG = PayController.class.getSimpleName();
	
	//支付状态
	 public static int sPayState = 0;
	
	/**
	 * 默认的支付方式
	 */
	public static int sDefaultPayMode = 1;
	
	 /**
	  * Previous transaction id; when non-empty the start methods copy it into oldPayTransId,
	  * except for a charge in startPay or startOrder.
	  */
	 public static String sOrderNo = "";

	/**
	 * Multiplies a price by the quantity held in MyApplication; fee type 0 takes the price from
	 * MyApplication, any other type from feeInfo. intValue drops the fraction and a result of 0 is
	 * raised to 1, so 0.6 gives 1 and 12.9 gives 12; an exception inside the try gives -1, but
	 * feeInfo is read before it.
	 */
	public static int getTotalPrice(FeeInfo feeInfo) {
		int flt = -1;
		final int feeType = feeInfo.getFeeType();
		try {
			if (feeType == 0) {
				final String priceStr = String.valueOf(MyApplication.getInstance().price);
				final String qunnStr = String.valueOf(MyApplication.getInstance().Quantity);
				final String[] bgs = { priceStr, qunnStr };
				BigDecimal amount = AmountUtil.multiply(bgs);
				flt = amount.intValue() == 0 ? 1 : amount.intValue();
			} else {
				final String priceStr = String.valueOf(feeInfo.getPrice());
				final String qunnStr = String.valueOf(MyApplication.getInstance().Quantity);
				final String[] bgs = { priceStr, qunnStr };
				BigDecimal amount = AmountUtil.multiply(bgs);
				flt =  amount.intValue() == 0 ? 1 : amount.intValue();
			}
		} catch (Exception e) {
			flt = -1;
		}
		return flt;
	}

	public static int getPayAmount(OrderInfo orderInfo, FeeInfo feeInfo) {
		int flt = -1;
		final int feeType = feeInfo.getFeeType();
		try {
			if (feeType == 0) {
				final String priceStr = String.valueOf(MyApplication.getInstance().price);
				final String qunnStr = String.valueOf(MyApplication.getInstance().Quantity);
				final String priceLimitStr = String.valueOf(orderInfo.getDiscountRate());
				final String[] bgs = { priceStr, qunnStr, priceLimitStr };
				// Same as getTotalPrice with the discount rate as a third factor, then divided by
				// 100: a product of 1250 gives 12.5, returned as 12.
				BigDecimal amount = AmountUtil.multiply(bgs).divide(new BigDecimal("100"));
				flt = amount.intValue() == 0 ? 1 : amount.intValue();
			} else {
				final String priceStr = String.valueOf(feeInfo.getPrice());
				final String qunnStr = String.valueOf(MyApplication.getInstance().Quantity);
				final String priceLimitStr = String.valueOf(orderInfo.getDiscountRate());
				final String[] bgs = { priceStr, qunnStr, priceLimitStr };
				BigDecimal amount = AmountUtil.multiply(bgs).divide(new BigDecimal("100"));
				flt =  amount.intValue() == 0 ? 1 : amount.intValue();
			}
		} catch (Exception e) {
			flt = -1;
		}
		return flt;
	}
	
	public static void startPay(Activity activity, boolean isCharge, CardPayRequest payRequest, PayCallback payCallback) {
		MyApplication.getInstance().mPayType = payRequest.payAccount;
		if (!isCharge && !StringUtil.isEmpty(sOrderNo)) {
			payRequest.oldPayTransId = sOrderNo;
		}
		ResourceUtil.init(activity);
		// An empty feeId selects the charging message, otherwise the paying message; ResourceUtil
		// must be initialised before getString.
		String loadMessage = (TextUtils.isEmpty(payRequest.feeId)) ?
									ResourceUtil.getString("pay_shenzhoufu_charging", new Object[0]) : 
									ResourceUtil.getString("pay_shenzhoufu_paying", new Object[0]);
		PaymentRequestManager.getInstance().submitCardPay(activity, payRequest,new PayOrderResultCallback(activity, loadMessage, payCallback));
	}
	
	public final void startPayment(Activity activity, PayRequest payRequest, PayCallback payCallback) {
		// Balance payment always records pay type 7 and attaches sOrderNo whenever it is set, with
		// no charge flag.
		MyApplication.getInstance().mPayType = 7;
		if (!StringUtil.isEmpty(sOrderNo)) {
			payRequest.oldPayTransId = sOrderNo;
		}
		ResourceUtil.init(activity);
		String mNotifyMessage = ResourceUtil.getString("pay_paying", new Object[0]);
		PaymentRequestManager.getInstance().submitBalancePay(activity, payRequest,new PayOrderCallback(this, activity, mNotifyMessage, payCallback));
	}
	
	public final void startOrder(Activity activity, boolean isCharge, OrderRequest orderRequest, PayCallback payCallback) {
		// An empty transId is replaced with a fixed run of zeros before submission.
		if (TextUtils.isEmpty(orderRequest.transId))
			orderRequest.transId = "00000000000000000000000";
		MyApplication.getInstance().mPayType = orderRequest.payAccount;
		if (!isCharge && !StringUtil.isEmpty(sOrderNo)) {
			orderRequest.oldPayTransId = sOrderNo;
		}
		String mNotifyMessage = "正在生成交易订单，请稍候...";
		// The same activity hosts both the loading dialog and any alert the callback builds.
		PaymentRequestManager.getInstance().submitOrder(activity,orderRequest,new PayOrderDialogCallback(this, activity, mNotifyMessage,activity,payCallback));
	}
}
