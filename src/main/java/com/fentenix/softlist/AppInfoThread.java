package com.fentenix.softlist;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.softlist.msg.AppInfoMessage;

import org.json.JSONException;

final class AppInfoThread extends Thread {
	final String appId;
	final String type;
	final AppInfoMessage appInfo;

	AppInfoThread(String appId, String type, AppInfoMessage appInfo) {
		this.appId = appId;
		this.type = type;
		this.appInfo = appInfo;
	}

	/**
	 * Runs the upload off the caller's thread, and a JSON failure is logged and the message
	 * dropped.
	 */
	@Override
	public final void run() {
		try {
			Logger.log("statictisc Appinfo(" + this.appId + "), type = " + this.type);
			RequestSender.send("APPINFO:", this.appInfo.toJson());
		} catch (JSONException e) {
			Logger.log(e.toString());
		}
	}
}
