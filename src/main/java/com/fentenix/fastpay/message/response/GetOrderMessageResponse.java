/*
 * Parses the reply to an order request. The body is decrypted with the static Config.desKey,
 * written whole to the debug log, read as a JSON object, and copied into the order fields plus the
 * same three payment-option fields that GetItemsMessageResponse fills. CPID, Amount,
 * PayChannelType and OpenStatus are read as Integers, and the other scalar keys as strings. Keys
 * that are absent or JSON null leave their fields null, so a partial reply still parses.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.BaseResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取订单Response。
 * 
 */
public final class GetOrderMessageResponse extends BaseResponse {

	public String orderId;

	public String orderTime;

	public String waresName;

	public String waresInfo;

	public Integer cpId;

	public String cpName;

	/**
	 * Whole number read with getInt from Amount; no unit or scaling is applied here.
	 */
	public Integer amount;

	public String status;

	public String bindId;

	public Integer payChannelType;

	public Integer openStatus;

	public String[] unknownBankCardCheckList;

	public ArrayList knownBankCardCheckList;

	public ArrayList payParams;

	public GetOrderMessageResponse() {
		super(32771);
	}

	@Override
	public final void parseBody(String body) throws PayException, JSONException {

		String decryptBody = null;
		try {
			// Same static key as the payment-options reply, not the session keySeq.
			decryptBody = DesProxy.decryptWithKey(body, Config.desKey);
		} catch (Exception e) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		if (StringUtils.isEmpty(decryptBody)) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}
		// Logs the full decrypted text under the tag oneclickpay before parsing, so a reply that
		// then fails JSON parsing still appears in the debug output.
		Logger.debug("oneclickpay", "GetOrderMessageResponse:" + decryptBody);

		JSONTokener jsonParser = new JSONTokener(decryptBody);
		// The cast needs a JSON object: an array or scalar throws ClassCastException, and
		// unparseable text throws JSONException from nextValue.
		JSONObject payParamsJson = (JSONObject) jsonParser.nextValue();

		if (payParamsJson == null) {
			throw new JSONException("GetOrderMessageResponse dncryptJson error.");
		}
		// Every key below is optional: isNull treats a missing key and an explicit null alike, and
		// a skipped key leaves its field at its previous value, which is null on a new instance.
		if (!payParamsJson.isNull("OrderID")) {
			this.orderId = payParamsJson.getString("OrderID");
		}

		if (!payParamsJson.isNull("OrderTime")) {
			this.orderTime = payParamsJson.getString("OrderTime");
		}

		if (!payParamsJson.isNull("WaresName")) {
			this.waresName = payParamsJson.getString("WaresName");
		}

		if (!payParamsJson.isNull("WaresInfo")) {
			this.waresInfo = payParamsJson.getString("WaresInfo");
		}

		if (!payParamsJson.isNull("CPID")) {
			// getInt throws JSONException when CPID cannot be read as a number, which aborts the
			// rest of the parse with the earlier fields already set.
			this.cpId = payParamsJson.getInt("CPID");
		}

		if (!payParamsJson.isNull("CPName")) {
			this.cpName = payParamsJson.getString("CPName");
		}

		if (!payParamsJson.isNull("Amount")) {
			this.amount = payParamsJson.getInt("Amount");
		}

		if (!payParamsJson.isNull("Status")) {
			this.status = payParamsJson.getString("Status");
		}

		if (!payParamsJson.isNull("BindID")) {
			this.bindId = payParamsJson.getString("BindID");
		}

		if (!payParamsJson.isNull("PayChannelType")) {
			this.payChannelType = payParamsJson.getInt("PayChannelType");
		}

		if (!payParamsJson.isNull("OpenStatus")) {
			this.openStatus = payParamsJson.getInt("OpenStatus");
		}

		// Same three list fields and helpers as GetItemsMessageResponse, read in a different
		// order; the order does not matter because each step writes only its own field.
		if (!payParamsJson.isNull("Unknown_BankCard_CheckList")) {
			JSONArray unknownBankCardCheckJson = payParamsJson.getJSONArray("Unknown_BankCard_CheckList");
			if (unknownBankCardCheckJson != null) {
				this.unknownBankCardCheckList = super.toStringArray(unknownBankCardCheckJson);
			}
		}

		if (!payParamsJson.isNull("Known_BankCard_CheckList")) {
			JSONArray bankCardsJson = payParamsJson.getJSONArray("Known_BankCard_CheckList");
			if (bankCardsJson != null) {
				this.knownBankCardCheckList = super.parseParamSchemas(bankCardsJson);
			}
		}

		if (!payParamsJson.isNull("PayParams")) {
			JSONArray payParamsJsonObject = payParamsJson.getJSONArray("PayParams");
			if (payParamsJsonObject != null) {
				this.payParams = super.parseParamSchemas(payParamsJsonObject);
			}
		}
	}

	/**
	 * Prints every field, using Arrays.toString for the string array and the lists' own toString,
	 * so unset fields appear as null.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetOrderMessageResponse [OrderID=");
		builder.append(orderId);
		builder.append(", OrderTime=");
		builder.append(orderTime);
		builder.append(",WaresName=");
		builder.append(waresName);
		builder.append(",WaresInfo=");
		builder.append(waresInfo);
		builder.append(", CPID=");
		builder.append(cpId);
		builder.append(", CPName=");
		builder.append(cpName);
		builder.append(", Amount=");
		builder.append(amount);
		builder.append(", Status=");
		builder.append(status);
		builder.append(", BindID=");
		builder.append(bindId);
		builder.append(", PayChannelType=");
		builder.append(payChannelType);
		builder.append(", OpenStatus=");
		builder.append(openStatus);
		builder.append(", Unknown_BankCard_CheckList=");
		builder.append(Arrays.toString(unknownBankCardCheckList));
		builder.append(", Known_BankCard_CheckList=");
		builder.append(knownBankCardCheckList);
		builder.append(", PayParams=");
		builder.append(payParams);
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
