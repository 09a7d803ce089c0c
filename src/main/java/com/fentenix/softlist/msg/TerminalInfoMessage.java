/*
 * A mutable holder for the hardware report: callers set the public fields, and toJson writes them
 * all into one new JSONObject, keyed by field name.
 */
package com.fentenix.softlist.msg;

import org.json.JSONException;
import org.json.JSONObject;

/** The terminal hardware report (message type 0); its JSON keys are the field names. */
public final class TerminalInfoMessage {
	public int msgType;
	public String deviceId;
	public String androidId;
	public String imei;
	public String macId;
	public String model;
	public String resolution;
	public String osVersion;
	public String cpuInfo;
	/**
	 * ramSize and romSize are ints, so when unset they are still sent, as 0, while null String
	 * fields are dropped from the JSON.
	 */
	public int ramSize;
	public int romSize;

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("msgType", msgType).put("deviceId", deviceId).put("androidId", androidId)
				.put("imei", imei).put("macId", macId).put("model", model).put("resolution", resolution)
				.put("osVersion", osVersion).put("cpuInfo", cpuInfo).put("ramSize", ramSize).put("romSize", romSize);
	}
}
