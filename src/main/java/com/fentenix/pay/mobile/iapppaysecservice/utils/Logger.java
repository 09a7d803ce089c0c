package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * The pay SDK's log: android.util.Log under the SDK's tag, or under the caller's tag with the method name.
 */
public final class Logger {
	static final String TAG = "FenteNixPay";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String method, String msg) {
		Log.i(String.valueOf(tag), method + ": " + msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String method, String msg) {
		Log.d(String.valueOf(tag), method + ": " + msg);
	}

	public static void trace(String tag, String method, String msg) {
		Log.v(String.valueOf(tag), method + ": " + msg);
	}
}
