package com.fentenix.info;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
	public String appName;
	public String packageName;
	public String appVersion;
	public String installationTime;
	public String storeId;

	/**
	 * Every field is overwritten with the argument as given, null included, so the empty defaults
	 * never survive.
	 */
	public AppInfo(String appName, String packageName, String appVersion,
			String installationTime, String storeId) {
		this.appName = "";
		this.packageName = "";
		this.appVersion = "";
		this.installationTime = "";
		this.storeId = "";
		this.appName = appName;
		this.packageName = packageName;
		this.appVersion = appVersion;
		this.installationTime = installationTime;
		this.storeId = storeId;
	}

	/**
	 * Returns null instead of a partial object if any put fails, so callers must check for null.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appName", this.appName);
			json.put("packageName", this.packageName);
			json.put("appVersion", this.appVersion);
			json.put("installationTime", this.installationTime);

			json.put("storeId", this.storeId);
		} catch (JSONException e) {
			Log.e("AppInfo", "to jason fail why?", e);
			json = null;
		}
		return json;
	}
}
