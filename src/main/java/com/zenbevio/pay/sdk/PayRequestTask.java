/*
 * Sends the payment request (transcode 6002) to baseUrl's /cardPay.htm. buildPayParams puts device
 * ids, the order, the session token, the card and the SMS code into one JSON package.
 * HttpClient.request posts it, and the reply goes through the inherited parseResponse, whose value
 * is the task's result.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;
import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient;
import com.zenbevio.pay.sdk.util.Md5Digester;

import org.json.JSONObject;

class PayRequestTask extends ApiTask {

	/**
	 * Built once when the class loads, from the base URL that ApiTask supplies.
	 */
	private static final String payUrl = new StringBuilder(baseUrl).append("/cardPay.htm").toString();

	private final Context context;
	private final PayOrder order;
	private final String token;
	private final CardInfo card;
	private final String verifyCode;

	PayRequestTask(Context context, PayOrder order, String token, CardInfo card, String verifyCode) {
		super();
		this.context = context;
		this.order = order;
		this.token = token;
		this.card = card;
		this.verifyCode = verifyCode;
	}

	/**
	 * Any exception while filling the package is swallowed, so a partly filled package may still
	 * be sent.
	 */
	private JSONObject buildPayParams() {
		JSONObject pkg = new JSONObject();
		try {
			pkg.put("transcode", "6002");
			pkg.put("imei_request", DeviceInfo.getInstance(context).getDeviceId());
			pkg.put("imsi_request", DeviceInfo.getInstance(context).getSubscriberId());
			pkg.put("mac_request", DeviceInfo.getInstance(context).getMacAddress());
			pkg.put("ver_app", "1.0");
			pkg.put("flag_chn", "1");
			// The digest covers oid_partner followed by user_id in UTF-8, so it is the same for
			// every request from one partner and user.
			pkg.put("machine_id", Md5Digester.getInstance().digest(
					(order.getOid_partner() + order.getUser_id()).getBytes("UTF-8")));
			pkg.put("token", token);
			pkg.put("pay_chnl", "10");
			pkg.put("oid_userno", order.getOid_userno());
			pkg.put("bank_code", card.getBank_code());
			pkg.put("agreementno", card.getAgreementno());
			pkg.put("card_no", card.getCard_no());
			pkg.put("bind_mob", card.getBind_mob());
			pkg.put("card_type", card.getCard_type());
			pkg.put("cvv2", card.getCvv2());
			pkg.put("vali_date", card.getVali_date());
			pkg.put("id_no", card.getId_no());
			// The code the user received by SMS is sent with the card's data.
			pkg.put("verify_code", verifyCode);
		} catch (Exception e) {
		}
		return pkg;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The package is built when the task runs, not in the constructor, so device ids are read
		// at send time.
		return parseResponse(HttpClient.request(payUrl, buildPayParams()));
	}
}
