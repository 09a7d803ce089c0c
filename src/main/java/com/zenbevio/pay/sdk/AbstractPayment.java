package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

/**
 * Holds what a payment needs across its requests: the context, the order, the listener and the token that
 * init receives. init starts the init request (6001); its success hands the caller a PaymentSession, which
 * sends the SMS code request and the payment with that token.
 */
public abstract class AbstractPayment {

	final Context mContext;
	final PayOrder mPayOrder;
	PaymentCallBack mCallBack;
	String mToken;

	AbstractPayment(Context context, PayOrder order) {
		this.mContext = context;
		this.mPayOrder = order;
	}

	public void init() {
		new InitTask(this, mContext, mPayOrder).execute();
	}

	abstract boolean needSendSms(String modPasswd);

	public void setCallBack(PaymentCallBack callback) {
		this.mCallBack = callback;
	}

	PaymentSession newSession() {
		return new PaymentSession(this);
	}
}
