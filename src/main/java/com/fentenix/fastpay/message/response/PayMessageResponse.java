/*
 * Turns an encrypted pay-message reply body into the SMS-verification settings that callers read
 * from the public fields. The body is decrypted with Config.desKey and parsed as a JSON object.
 * The other fields are filled only when Unknown_BankCard_CheckList contains SmsCheckCodeGet. Any
 * field that is not parsed keeps its constructor default.
 */
package com.fentenix.fastpay.message.response;

import android.text.TextUtils;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.message.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * "支付消息"应答包
 */
public final class PayMessageResponse extends BaseResponse {

	/** (Unknown_BankCard_CheckList)包含SmsCheckCodeGet时为true，即需要二次短信验证，否则为false */
	public boolean needCodeVerify;
	/** （Known_BankCard_CheckList）短信验证码等待时长 */
	public int smsCheckCodeCountDown;
	/** （PayParams）短信下发银行 */
	public String[] smsCheckCodeSrcs;
	/** (Known_BankCard_CheckList)短信验证手机号码 */
	public String phoneNumber;

	/**
	 * Passes a fixed code to BaseResponse and sets the defaults that parseBody may overwrite;
	 * phoneNumber stays null unless a PhoneNum entry is found.
	 */
	public PayMessageResponse() {
		super(32772);
		smsCheckCodeCountDown = 0;
		smsCheckCodeSrcs = new String[] { "" };
		needCodeVerify = false;
	}

	@Override
	public final void parseBody(final String encryptBody)
			throws ResponseException, PayException, JSONException {

		// An empty or null body is reported as ResponseException, while any decryption failure or
		// empty decrypted text is reported as PayException instead.
		if (TextUtils.isEmpty(encryptBody)) {
			// 状态消息服务器返回空消息
			throw new ResponseException("PayMessageResponse server return null.");
		} else {
			String decryptString = null;
			try {
				// 对包体进行解码
				decryptString = DesProxy.decryptWithKey(encryptBody, Config.desKey);
			} catch (Exception e) {
				// The original exception is not kept, so callers see only this message.
				throw new PayException("PayMessageResponse 3Des body error.");
			}

			if (TextUtils.isEmpty(decryptString)) {
				throw new PayException("PayMessageResponse 3Des body error.");
			} else {
				JSONTokener jsonTokener = null;
				JSONObject payParamObj = null;

				jsonTokener = new JSONTokener(decryptString);
				// The decrypted text must start with a JSON object, because the next value is cast
				// straight to JSONObject.
				payParamObj = (JSONObject) jsonTokener.nextValue();

				if (payParamObj != null) {
					JSONObject child = null;
					// 检查Unknown_BankCard_CheckList中是否包含SmsCheckCodeGet(二次短信验证命令),即验证是否需要二次短信验证
					if (payParamObj.has("Unknown_BankCard_CheckList")) {
						JSONArray jsonArr = payParamObj
								.getJSONArray("Unknown_BankCard_CheckList");
						int arrLength = jsonArr.length();
						for (int i = 0; i < arrLength; ++i) {
							// 指令项为二次短信验证
							if ("SmsCheckCodeGet".equalsIgnoreCase(jsonArr
									.getString(i))) {
								// Matching is case-insensitive, so "smscheckcodeget" also counts,
								// and the loop stops at the first match.
								needCodeVerify = true;
								break;
							}
						}
					}

					if (needCodeVerify) {
						// Both arrays must be present; if either is missing, nothing past
						// needCodeVerify is parsed and the defaults stay.
						if (payParamObj.has("Known_BankCard_CheckList")
								&& payParamObj.has("PayParams")) {
							// 解析倒计时等待时间和手机号码
							JSONArray jsonArr = payParamObj
									.getJSONArray("Known_BankCard_CheckList");
							int arrLength = jsonArr.length();
							for (int i = 0; i < arrLength; ++i) {
								// Every entry is scanned without stopping, so when several entries
								// carry the same key, the last one wins.
								child = jsonArr.getJSONObject(i);
								// 倒计时等待
								if (child.has("SmsCheckCodeCountDown")) {
									// The value is read as a string and parsed, so "60" gives 60,
									// but a non-numeric value throws NumberFormatException out of
									// parseBody.
									smsCheckCodeCountDown = Integer
											.parseInt(child
													.getString("SmsCheckCodeCountDown"));
								}
								// 手机号码
								if (child.has("PhoneNum")) {
									phoneNumber = child.getString("PhoneNum");
								}
							}

							jsonArr = payParamObj.getJSONArray("PayParams");
							arrLength = jsonArr.length();
							for (int i = 0; i < arrLength; ++i) {
								child = jsonArr.getJSONObject(i);
								// 解析下发银行
								if (child.has("SmsCheckCodeSrc")) {
									String srcName = child
											.getString("SmsCheckCodeSrc");
									if (!TextUtils.isEmpty(srcName)) {
										// A source list such as "A;B" becomes {"A", "B"}, and an
										// empty value leaves the previous array unchanged.
										smsCheckCodeSrcs = srcName.split(";");
									}
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	public final String toString() {
		// Of this class's own fields only needCodeVerify is printed; the rest come from
		// BaseResponse.
		return "PayMessageResponse ["
                + "CommandID=" + commandId
                + ", MsgID=" + msgId
                + ", Version=" + version
                + ", TokenID=" + tokenId
                + ", RetCode=" + retCode
                + ", ErrorMsg=" + errorMsg
                + ", KeySeq=" + keySeq
                + ", mNeedCodeVerify=" + needCodeVerify
				+ "]";
	}

}
