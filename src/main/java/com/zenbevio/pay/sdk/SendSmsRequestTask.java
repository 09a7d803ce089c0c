/*
 * Builds the SMS verification-code send request (transcode 6008) from device identifiers, the init
 * token and the card digits, posts it in the background and returns the parsed reply, while
 * SendSmsTask adds the callbacks. It shares the machine_id scheme and the parseResponse handling
 * with the init request.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;
import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient;
import com.zenbevio.pay.sdk.util.Md5Digester;

import org.json.JSONObject;

public class SendSmsRequestTask extends ApiTask {

	private static final String sendSmsUrl = new StringBuilder(baseUrl).append("/verifyCodeSend.htm").toString();

	private final Context context;
	private final PayOrder order;
	private final String token;
	private final String smsCode;
	private final String shortBankcard;

	public SendSmsRequestTask(Context context, PayOrder order, String token, String smsCode, String shortBankcard) {
		super();
		this.context = context;
		this.token = token;
		this.order = order;
		this.smsCode = smsCode;
		this.shortBankcard = shortBankcard;
	}

	/**
	 * Exceptions while filling are swallowed, so a partly built package is still sent. The
	 * short_bankcard parameter is used rather than the field, and requestSendSms passes the field.
	 */
	private JSONObject buildSendSmsParams(PayOrder order, String token, String smsCode, String short_bankcard) {
		JSONObject pkg = new JSONObject();
		try {
			pkg.put("transcode", "6008");
			pkg.put("imei_request", DeviceInfo.getInstance(context).getDeviceId());
			pkg.put("imsi_request", DeviceInfo.getInstance(context).getSubscriberId());
			pkg.put("mac_request", DeviceInfo.getInstance(context).getMacAddress());
			pkg.put("ver_app", "1.0");
			pkg.put("flag_chn", "1");
			pkg.put("machine_id", Md5Digester.getInstance().digest(
					(order.getOid_partner() + order.getUser_id()).getBytes("UTF-8")));
			pkg.put("token", token);
			pkg.put("pay_chnl", "10");
			pkg.put("oid_userno", order.getOid_userno());
			pkg.put("tno_smscd", smsCode);
			pkg.put("id_msg", "nocard_pay");
			pkg.put("short_bankcard", short_bankcard);

		} catch (Exception e) {
		}
		return pkg;
	}

	protected JSONObject requestSendSms(Void... params) {
		// 拼接参数包
		JSONObject pkg = buildSendSmsParams(order, token, smsCode, shortBankcard);
		// 提交参数包
		String res = HttpClient.request(sendSmsUrl, pkg);

		// 解析结果
		return parseResponse(res);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The task's execute arguments are ignored; every input comes from the constructor.
		return requestSendSms();
	}

}
