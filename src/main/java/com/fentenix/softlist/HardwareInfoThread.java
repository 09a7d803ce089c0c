package com.fentenix.softlist;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.softlist.msg.TerminalInfoMessage;

import it.sauronsoftware.base64.Base64;

import org.json.JSONException;

final class HardwareInfoThread extends Thread {
	final Activity activity;

	HardwareInfoThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Gathers device details on this thread and sends them in one request.
		TerminalInfoMessage message = new TerminalInfoMessage();
		message.msgType = 0;
		message.deviceId = NetworkUtil
				.getDeviceId(this.activity);
		message.androidId = NetworkUtil
				.getAndroidId(this.activity);
		message.imei = NetworkUtil.getImei(this.activity);
		message.macId = NetworkUtil.getMacAddress(this.activity);
		message.model = NetworkUtil.getModel();
		DisplayMetrics screen = this.activity.getResources().getDisplayMetrics();
		message.resolution = screen.widthPixels + "*" + screen.heightPixels;
		message.osVersion = NetworkUtil.getOsVersion();
		// Core count and CPU name are joined with an underscore, e.g. 4 cores gives "4_" followed
		// by the name.
		message.cpuInfo = (NetworkUtil.getCpuCoreCount()
				+ "_"
				+ NetworkUtil.getCpuName());
		message.ramSize = NetworkUtil.getRamSize();
		message.romSize = NetworkUtil.getRomSize();

		try {
			int responseCode = RequestSender.send("TERMINAL4HARD:",
					message.toJson());
			// Only a 200 response writes the flag, and other responses or a JSON error leave
			// preferences unchanged.
			if (responseCode == 200) {
				NetworkUtil.putPreference(
						this.activity,
						Base64.encode("terminal_hard_flag"),
						"terminal_hard_flag");
			}
		} catch (JSONException e) {
			Logger.log(e.toString());
		}
	}
}
