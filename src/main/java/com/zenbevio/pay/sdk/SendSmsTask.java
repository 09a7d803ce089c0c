/*
 * Runs the SMS send request and reports its start and outcome through the callback of the payment
 * that owns the session. Code 000000 triggers onSendSmsSuccess without passing the reply, other
 * codes forward ret_code and ret_msg, and an unparseable reply fails with a fixed fallback code.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class SendSmsTask extends SendSmsRequestTask {

	final PaymentSession session;

	SendSmsTask(PaymentSession session, Context context, PayOrder order, String token, String smsCode, String shortBankcard) {
		super(context, order, token, smsCode, shortBankcard);

		this.session = session;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;

		if (jsonobject != null) {
			String retCode = jsonobject.optString("ret_code", "");
			String retMsg = jsonobject.optString("ret_msg", "");

			if (retCode.equals("000000")) {
				if (session.mPayment.mCallBack != null) {
					session.mPayment.mCallBack.onSendSmsSuccess();
				}
			} else {
				if (session.mPayment.mCallBack != null) {
					session.mPayment.mCallBack.onSendSmsFail(retCode, retMsg);
				}
			}
		} else {
			if (session.mPayment.mCallBack != null) {
				session.mPayment.mCallBack.onSendSmsFail("999995", "未知异常");
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// onPreExecute runs on the UI thread before the request starts, so the callback can show
		// progress.
		if (session.mPayment.mCallBack != null) {
			session.mPayment.mCallBack.onSendSms();
		}
	}
}
