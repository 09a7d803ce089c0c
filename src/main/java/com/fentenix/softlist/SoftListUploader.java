package com.fentenix.softlist;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;

import it.sauronsoftware.base64.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the list of installed software (message type 1) and, when the server takes it, stores the time sent as
 * the "terminal_soft_flag" (Base64 of "yyyy-MM-dd HH:mm:ss"), from which TerminalStats counts a week.
 */
final class SoftListUploader extends Thread {
	final Activity activity;

	SoftListUploader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			JSONArray soft = new JSONArray();
			for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
				soft.put(new JSONObject().put("packageName", info.packageName).put("versionName", info.versionName)
						.put("appName", info.applicationInfo == null ? ""
								: String.valueOf(info.applicationInfo.loadLabel(activity.getPackageManager()))));
			}
			JSONObject message = new JSONObject().put("msgType", 1)
					.put("deviceId", NetworkUtil.getDeviceId(activity)).put("softList", soft);
			if (RequestSender.send("TERMINAL4SOFT:", message) == 200) {
				NetworkUtil.putPreference(activity, Base64.encode(StringUtil.getCurrentTime()), "terminal_soft_flag");
			}
		} catch (JSONException e) {
			Logger.log(e.toString());
		}
	}
}
