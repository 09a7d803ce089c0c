package com.fentenix.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;

import java.io.File;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The statistics' hold on the application: its context, directories and the device facts of the upload, and the
 * session id of the events.
 */
public final class AppContext {
	/** A pause longer than this (from "pause_time" to the later "resume_time") starts a new session. */
	static final long SESSION_GAP_MILLIS = 30 * 1000L;
	private static volatile Context context;
	private static String sessionId;
	private static long sessionStart;

	public static synchronized void init(Context ctx) {
		if (context == null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
			NetworkMonitor.INSTANCE.start(context);
		}
	}

	public static boolean isInitialized() {
		return context != null;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackageName() {
		return context.getPackageName();
	}

	public static File getInternalDir() {
		return context.getFilesDir();
	}

	public static File getDataDir() {
		return context.getFilesDir();
	}

	public static Object getSystemService(String name) {
		return context.getSystemService(name);
	}

	/** The id of the current session: a new one at first use, and after each pause longer than SESSION_GAP_MILLIS. */
	public static synchronized String getSessionId() {
		SharedPreferences times = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
		long pause = times.getLong("pause_time", 0);
		long resume = times.getLong("resume_time", 0);
		if (sessionId == null || (resume > sessionStart && resume - pause > SESSION_GAP_MILLIS && pause > 0)) {
			sessionId = UUID.randomUUID().toString();
			sessionStart = System.currentTimeMillis();
		}
		return sessionId;
	}

	public static String getDeviceId() {
		return NetworkUtil.getDeviceId(context);
	}

	public static String getMac() {
		return NetworkUtil.getMacAddress(context);
	}

	public static String getTerminalId() {
		return NetworkUtil.getTerminalId(context);
	}

	public static String getModel() {
		return NetworkUtil.getModel();
	}

	public static String getOsVersion() {
		return NetworkUtil.getOsVersion();
	}

	/** The screen's size in pixels, "width*height". */
	public static String getScreen() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getNetwork() {
		return NetworkUtil.getNetType(context);
	}

	public static String getImsi() {
		return NetworkUtil.getImsi(context);
	}

	public static String getCpuAbi() {
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	/** The internal storage's size in MB. */
	public static int getDiskSpace() {
		return NetworkUtil.getRomSize();
	}

	public static String getManufacturer() {
		return String.valueOf(Build.MANUFACTURER);
	}

	public static String getDisplayName() {
		return String.valueOf(Build.DISPLAY);
	}
}
