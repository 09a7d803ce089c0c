package com.fentenix.info;

import android.util.Log;

import com.fentenix.network.AppContext;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
	/**
	 * Reads AppContext and the default locale at call time and returns null if any field cannot be
	 * added.
	 */
	public static JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", AppContext.getDeviceId());
			json.put("mac", AppContext.getMac());
			json.put("TerminalId", AppContext.getTerminalId());
			json.put("model", AppContext.getModel());
			json.put("osVersion", AppContext.getOsVersion());

			json.put("screen", AppContext.getScreen());
			// Country and language follow the device's current default locale, not a stored value.
			json.put("country", Locale.getDefault().getCountry());
			json.put("language", Locale.getDefault().getLanguage());
			json.put("timeZone", AppContext.getTimeZone());
			json.put("network", AppContext.getNetwork());
			json.put("IMSI", AppContext.getImsi());
			json.put("cpuAbi", AppContext.getCpuAbi());
			json.put("diskSpace", AppContext.getDiskSpace());
			json.put("manufacturer", AppContext.getManufacturer());
			json.put("displayName", AppContext.getDisplayName());
		} catch (JSONException e) {
			Log.e("DeviceInfo", "to jason fail why?", e);
			json = null;
		}
		return json;
	}
}
