/*
 * Collects the pricing fields of an order through setters and turns them into a JSON body for
 * command 0x0102. The int fields and ACID are always written, and the ints default to 0 when their
 * setter was never called. CPOrderID is written whenever cpOrderId is non-null. The other string
 * fields are written only when non-empty, checked with TextUtils for WaresID and with
 * StringUtil.isEmpty for the rest.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PricingRequest extends BaseMessage {
	private int price;
	private String cpOrderId;
	private String waresId;
	private String appSign;
	private int cacheAuthTimes;
	private int chargePoint;
	private int quantity;
	/**
	 * acid starts as an empty string, so ACID is sent even if setAcid is never called; passing
	 * null to setAcid replaces that default.
	 */
	private String acid = "";
	private String imsi;
	private String notifyUrl;
	private String cpPrivate;
	private String appUserId;

	public PricingRequest() {
		commandId = 0x0102;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(waresId))
			json.put("WaresID", waresId);
		// ChargePoint, Quantity and Price are sent even when zero: a request built with only
		// setPrice(100) still carries ChargePoint 0 and Quantity 0.
		json.put("ChargePoint", chargePoint);
		json.put("Quantity", quantity);
		json.put("Price", price);
		// JSONObject.put with a null value removes the key instead of writing JSON null, so
		// CPOrderID is absent until setCpOrderId has been given a value.
		json.put("CPOrderID", cpOrderId);
		if (!StringUtil.isEmpty(appSign))
			json.put("AppSign", appSign);
		json.put("CacheAuthTimes", cacheAuthTimes);
		json.put("ACID", acid);
		if (!StringUtil.isEmpty(imsi))
			json.put("IMSI", imsi);
		if (!StringUtil.isEmpty(notifyUrl))
			json.put("NotifyUrl", notifyUrl);
		if (!StringUtil.isEmpty(cpPrivate))
			json.put("CpPrivate", cpPrivate);
		if (!StringUtil.isEmpty(appUserId))
			json.put("AppUserId", appUserId);

		return json;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	public final void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public final void setCacheAuthTimes(int cacheAuthTimes) {
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public final void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public final void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public final void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public final void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}
}
