package com.zenbevio.pay.sdk;

import com.zenbevio.pay.sdk.model.CardInfo;

/**
 * Handed to the caller by a successful init: sends the SMS code request (6008) and the payment with the token
 * that init received. Results go to the payment's PaymentCallBack.
 */
public class PaymentSession {

	final AbstractPayment mPayment;

	PaymentSession(AbstractPayment payment) {
		this.mPayment = payment;
	}

	/** smsCode goes as tno_smscd, shortBankcard as short_bankcard. */
	public void sendSms(String smsCode, String shortBankcard) {
		new SendSmsTask(this, mPayment.mContext, mPayment.mPayOrder, mPayment.mToken, smsCode, shortBankcard)
				.execute();
	}

	/** verifyCode is the code the SMS brought; it goes with the card's data. */
	public void pay(CardInfo cardInfo, String verifyCode) {
		new PayTask(this, mPayment.mContext, mPayment.mPayOrder, mPayment.mToken, cardInfo, verifyCode).execute();
	}
}
