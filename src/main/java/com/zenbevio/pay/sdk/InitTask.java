/*
 * Runs the init request and reports its start and outcome through the payment's callback. The
 * returned token and user number are stored on the payment before success is decided.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class InitTask extends InitRequestTask {

	final AbstractPayment payment;

	InitTask(AbstractPayment payment, Context context, PayOrder order) {
		super(context, order);

		this.payment = payment;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;

		if (jsonobject != null) {
			String retCode = jsonobject.optString("ret_code", "");
			String retMsg = jsonobject.optString("ret_msg", "");
			String modPasswd = jsonobject.optString("mod_passwd", "");

			// Token and user number are written before ret_code is checked, so a failed reply
			// without them overwrites them with empty strings.
			payment.mToken = jsonobject.optString("token", "");

			payment.mPayOrder.setOid_userno(jsonobject.optString("oid_userno", ""));
			payment.mPayOrder.setUser_login(jsonobject.optString("oid_userno", ""));

			if (retCode.equals("000000")) {
				if (payment.mCallBack != null) {
					// Whether an SMS step follows comes from the payment's needSendSms rule
					// applied to mod_passwd.
					payment.mCallBack.onInitSuccess(payment.newSession(), payment.needSendSms(modPasswd));
				}
			} else {
				if (payment.mCallBack != null) {
					payment.mCallBack.onInitFail(retCode, retMsg);
				}
			}
		} else {
			if (payment.mCallBack != null) {
				payment.mCallBack.onInitFail("999995", "未知异常");
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		if (payment.mCallBack != null) {
			payment.mCallBack.onInit();
		}
	}

}
