/*
 * Builds the wallet-init request (transcode 6001) from device identifiers and the partner's signed
 * order, posts it to the init endpoint and returns the parsed reply, while InitTask adds the
 * callbacks. The body is assembled inside doInBackground, so the DeviceInfo lookups and the MD5
 * digest run off the main thread.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;
import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient;
import com.zenbevio.pay.sdk.util.Md5Digester;

import org.json.JSONObject;

class InitRequestTask extends ApiTask {

	private final Context context;
	private final PayOrder order;

	private final static String initUrl = new StringBuilder(baseUrl).append("/llwalletInit.htm").toString();

	public InitRequestTask(Context context, PayOrder order) {
		super();
		this.order = order;
		this.context = context;

	}

	/**
	 * Any exception while filling the object is swallowed, so the returned package may be only
	 * partly filled and is still sent.
	 */
	private JSONObject buildInitParams(PayOrder order) {
		JSONObject pkg = new JSONObject();
		try {
			pkg.put("transcode", "6001");
			pkg.put("imei_request", DeviceInfo.getInstance(context).getDeviceId());
			pkg.put("imsi_request", DeviceInfo.getInstance(context).getSubscriberId());
			pkg.put("mac_request", DeviceInfo.getInstance(context).getMacAddress());
			pkg.put("ver_app", "1.0");
			pkg.put("flag_chn", "1");
			// machine_id is the MD5 of oid_partner followed by user_id, encoded as UTF-8; a null
			// part becomes the text null through string concatenation.
			pkg.put("machine_id", Md5Digester.getInstance().digest(
					(order.getOid_partner() + order.getUser_id()).getBytes("UTF-8")));
			pkg.put("oid_partner", order.getOid_partner());
			pkg.put("partner_sign_type", order.getSign_type());
			pkg.put("partner_sign", order.getSign());
			pkg.put("oid_userno", order.getOid_userno());
			pkg.put("pay_chnl", "10");
			pkg.put("busi_partner", order.getBusi_partner());
			pkg.put("no_order", order.getNo_order());
			pkg.put("dt_order", order.getDt_order());
			pkg.put("name_goods", order.getName_goods());
			pkg.put("money_order", order.getMoney_order());
			pkg.put("info_order", order.getInfo_order());
			pkg.put("notify_url", order.getNotify_url());
			pkg.put("valid_order", order.getValid_order());
		} catch (Exception e) {
		}
		return pkg;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// 拼接参数包
		JSONObject pkg = buildInitParams(order);
		// 提交参数包
		String res = HttpClient.request(initUrl, pkg);

		// 解析结果
		return parseResponse(res);
	}

}
