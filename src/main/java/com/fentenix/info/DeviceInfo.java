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
		JSONObject header2 = new JSONObject();
		try {
			header2.put("deviceId", AppContext.getDeviceId());
			header2.put("mac", AppContext.getMac());
			header2.put("TerminalId", AppContext.getTerminalId());
			header2.put("model", AppContext.getModel());
			header2.put("osVersion", AppContext.getOsVersion());

			header2.put("screen", AppContext.getScreen());
			// Country and language follow the device's current default locale, not a stored value.
			header2.put("country", Locale.getDefault().getCountry());
			header2.put("language", Locale.getDefault().getLanguage());
			header2.put("timeZone", AppContext.getTimeZone());
			header2.put("network", AppContext.getNetwork());
			header2.put("IMSI", AppContext.getImsi());
			header2.put("cpuAbi", AppContext.getCpuAbi());
			header2.put("diskSpace", AppContext.getDiskSpace());
			header2.put("manufacturer", AppContext.getManufacturer());
			header2.put("displayName", AppContext.getDisplayName());
		} catch (JSONException e) {
			Log.e("DeviceInfo", "to jason fail why?", e);
			header2 = null;
		}
		return header2;
	}
}
