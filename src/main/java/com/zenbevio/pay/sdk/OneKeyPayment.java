/*
 * Payment whose only own rule is whether an SMS code is needed after init; all other behaviour is
 * inherited.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

public class OneKeyPayment extends AbstractPayment {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用上下文
	 * @param order
	 *            订单信息
	 */
	public OneKeyPayment(Context context, PayOrder order) {
		super(context, order);
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * SMS is required unless mod_passwd is exactly "1", so an empty or missing value also requires
	 * it.
	 */
	@Override
	boolean needSendSms(String modPasswd) {
		return !"1".equals(modPasswd);
	}

	@Override
	public void setCallBack(PaymentCallBack callback) {
		super.setCallBack(callback);
	}

}
