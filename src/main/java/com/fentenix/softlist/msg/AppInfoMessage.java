/*
 * A mutable holder for the app-usage report: callers fill the public fields, then toJson copies
 * each one into a new JSONObject under the key of the same name.
 */
package com.fentenix.softlist.msg;

import org.json.JSONException;
import org.json.JSONObject;

/** The app-usage report (message type 2); its JSON keys are the field names. */
public final class AppInfoMessage {
	public int msgType;
	public String deviceId;
	public String version;
	public String waresId;
	public String opTime;
	public String appVersion;
	public String type;
	public String channelId;
	public String appUserId;
	public String imsi;
	public String netType;
	public String appUseSeq;

	/**
	 * Passing a null String to JSONObject.put removes that key, so unset String fields are left
	 * out of the JSON instead of being sent as null.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("msgType", msgType).put("deviceId", deviceId).put("version", version)
				.put("waresId", waresId).put("opTime", opTime).put("appVersion", appVersion).put("type", type)
				.put("channelId", channelId).put("appUserId", appUserId).put("imsi", imsi).put("netType", netType)
				.put("appUseSeq", appUseSeq);
	}
}
