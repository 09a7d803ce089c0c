/*
 * Parses the reply that lists payment options. The body is decrypted with the static
 * Config.desKey, unlike the session reply, which uses keySeq, and is then read as a JSON object
 * and copied key by key into the public fields. Scalar values become Integers, the two parameter
 * lists go through the inherited parseParamSchemas, and the unknown-card list goes through
 * toStringArray. A field whose key is absent or JSON null stays null, so callers must check each
 * field before use.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取支付方式列表Response。
 * 
 */
public final class GetItemsMessageResponse extends BaseResponse {

	public Integer payChannelType;

	public Integer openStatus;

	/**
	 * Raw list built by parseParamSchemas from the PayParams array; that method decides the
	 * element type.
	 */
	public ArrayList payParams;

	public ArrayList knownBankCardCheckList;

	/**
	 * Built by toStringArray from Unknown_BankCard_CheckList; toString prints it with
	 * Arrays.toString, which shows a null array as null.
	 */
	public String[] unknownBankCardCheckList;

	public GetItemsMessageResponse() {
		super(32774);
	}

	@Override
	public final void parseBody(String body) throws PayException, JSONException {

		String decryptBody = null;
		try {
			// Uses the one configured key rather than a per-session key, so this reply must be
			// encrypted with that key for decryption to succeed.
			decryptBody = DesProxy.decryptWithKey(body, Config.desKey);
		} catch (Exception e) {
			throw new PayException("GetItemsMessageResponse 3Des body error.");
		}

		if (StringUtils.isEmpty(decryptBody)) {
			throw new PayException("GetItemsMessageResponse 3Des body error.");
		}

		JSONTokener jsonParser = new JSONTokener(decryptBody);
		// The cast needs a JSON object: an array or scalar throws ClassCastException, and
		// unparseable text throws JSONException from nextValue.
		JSONObject payParamsJson = (JSONObject) jsonParser.nextValue();

		if (payParamsJson == null) {
			throw new JSONException("GetItemsMessageResponse dncryptJson error.");
		}

		// A missing key and an explicit null both skip the assignment. getInt throws JSONException
		// when the value cannot be read as a number, and that ends the parse with any earlier
		// fields already set.
		if (!payParamsJson.isNull("OpenStatus")) {
			this.openStatus = payParamsJson.getInt("OpenStatus");
		}

		if (!payParamsJson.isNull("PayChannelType")) {
			this.payChannelType = payParamsJson.getInt("PayChannelType");
		}

		if (!payParamsJson.isNull("Known_BankCard_CheckList")) {
			JSONArray bankCardsJson = payParamsJson.getJSONArray("Known_BankCard_CheckList");
			if (bankCardsJson != null) {
				// Known card checks use the same schema parsing as PayParams.
				this.knownBankCardCheckList = super.parseParamSchemas(bankCardsJson);
			}
		}

		if (!payParamsJson.isNull("Unknown_BankCard_CheckList")) {
			JSONArray unknownBankCardCheckJson = payParamsJson.getJSONArray("Unknown_BankCard_CheckList");
			if (unknownBankCardCheckJson != null) {
				this.unknownBankCardCheckList = super.toStringArray(unknownBankCardCheckJson);
			}
		}

		if (!payParamsJson.isNull("PayParams")) {
			JSONArray payParamsJsonObject = payParamsJson.getJSONArray("PayParams");
			if (payParamsJsonObject != null) {
				this.payParams = super.parseParamSchemas(payParamsJsonObject);
			}
		}
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetItemsMessageResponse [PayChannelType=");
		builder.append(payChannelType);
		builder.append(", OpenStatus=");
		builder.append(openStatus);
		builder.append(", Unknown_BankCard_CheckList=");
		builder.append(Arrays.toString(unknownBankCardCheckList));
		builder.append(", PayParams=");
		builder.append(payParams);
		builder.append(", Known_BankCard_CheckList=");
		builder.append(knownBankCardCheckList);
		builder.append(", CommandID=");
		builder.append(this.commandId);
		builder.append(", MsgID=");
		builder.append(this.msgId);
		builder.append(", Version=");
		builder.append(this.version);
		builder.append(", TokenID=");
		builder.append(this.tokenId);
		builder.append(", RetCode=");
		builder.append(this.retCode);
		builder.append(", ErrorMsg=");
		builder.append(this.errorMsg);
		builder.append(", KeySeq=");
		builder.append(this.keySeq);
		builder.append("]");
		return builder.toString();
	}

}
