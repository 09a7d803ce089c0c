/*
 * Wraps one pay transaction id in a request with command id 0x0208 and serializes it as the only
 * key, PayTransID, of a JSON body.
 */
package com.fentenix.pay.mobile.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayTransRequest extends BaseMessage {
	public String payTransId;

	public PayTransRequest(String payTransId) {
		this.payTransId = payTransId;
		commandId = 0x0208;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("PayTransID", this.payTransId);
		return json;
	}
}
