package com.zenbevio.pay.sdk;

import org.json.JSONObject;

/**
 * Results of a payment's requests, all called on the UI thread. A failure carries the server's ret_code and
 * ret_msg, or the client's own: 999997 timeout, 999996 no connection, 999995 a reply that is not JSON.
 */
public interface PaymentCallBack {

	void onInit();

	/** session sends the SMS code request and the payment; needSendSms tells whether the SMS step is due. */
	void onInitSuccess(PaymentSession session, boolean needSendSms);

	void onInitFail(String retCode, String retMsg);

	void onSendSms();

	void onSendSmsSuccess();

	void onSendSmsFail(String retCode, String retMsg);

	void onPay();

	/** The server's whole reply. */
	void onPaySuccess(JSONObject response);

	void onPayFail(String retCode, String retMsg);
}
