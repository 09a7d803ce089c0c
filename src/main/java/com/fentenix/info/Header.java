package com.fentenix.info;

import android.util.Log;

import org.json.JSONObject;

public final class Header {
	public String version;
	public String sdkType;
	public String sdkVersion;
	public String channelId;
	public String appId;
	public String deviceType;
	public int platId;

	/**
	 * sdkType and platId are always "android" and 10000, whatever else is passed.
	 */
	public Header(String version, String sdkVersion, String channelId,
			String appId, String deviceType) {
		this.version = "";
		this.sdkType = "android";
		this.sdkVersion = "1.0";
		this.channelId = "";
		this.appId = "";
		this.deviceType = "";
		this.platId = 10000;
		this.version = version;
		this.sdkType = "android";
		this.sdkVersion = sdkVersion;
		this.channelId = channelId;
		this.appId = appId;
		this.deviceType = deviceType;
		this.platId = 10000;
	}

	/**
	 * Any exception yields null rather than a partial header.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", this.version);
			json.put("sdkType", this.sdkType);
			json.put("sdkVersion", this.sdkVersion);
			json.put("channelId", this.channelId);
			json.put("appId", this.appId);
			json.put("deviceType", this.deviceType);
			// The field is platId but the key sent is "platID".
			json.put("platID", this.platId);
		} catch (Exception e) {
			Log.e("Header", "to jason fail why?", e);
			json = null;
		}
		return json;
	}
}
