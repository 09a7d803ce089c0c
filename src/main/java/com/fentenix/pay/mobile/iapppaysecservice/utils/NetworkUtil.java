package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Device and network facts for the pay SDK's requests and reports. A fact the system withholds (no permission,
 * no SIM, no Wi-Fi) is "".
 */
public final class NetworkUtil {
	static final String NO_TERMINAL_ID = "000000000000000";

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** "wifi", "mobile", another network's type name in lower case, or "none". */
	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
				: info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static String getImsi(Context context) {
		try {
			return text(telephony(context).getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			return text(telephony(context).getDeviceId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getAndroidId(Context context) {
		return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** The IMEI, else the Android id. */
	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		return imei.length() > 0 ? imei : getAndroidId(context);
	}

	/** The terminal's id for the passport server: the device id, else fifteen zeros. */
	public static String getTerminalId(Context context) {
		String id = getDeviceId(context);
		return id.length() > 0 ? id : NO_TERMINAL_ID;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return text(wifi.getConnectionInfo().getMacAddress());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getModel() {
		return text(Build.MODEL);
	}

	public static String getOsVersion() {
		return text(Build.VERSION.RELEASE);
	}

	public static int getCpuCoreCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** The processor's name from /proc/cpuinfo, else the board's hardware name. */
	public static String getCpuName() {
		String name = procValue("/proc/cpuinfo", "Hardware", "model name", "Processor");
		return name != null ? name : text(Build.HARDWARE);
	}

	/** The total memory in MB. */
	public static int getRamSize() {
		String total = procValue("/proc/meminfo", "MemTotal");
		try {
			return total == null ? 0 : (int) (Long.parseLong(total.replaceAll("[^0-9]", "")) / 1024);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The size of the internal storage in MB. */
	public static int getRomSize() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			return (int) (stat.getBlockCountLong() * stat.getBlockSizeLong() / (1024 * 1024));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The value of the first line of the file that starts with one of the names, as "name : value". */
	private static String procValue(String file, String... names) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			for (String line; (line = reader.readLine()) != null;) {
				int colon = line.indexOf(':');
				for (String name : names) {
					if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
						return line.substring(colon + 1).trim();
					}
				}
			}
		} catch (IOException e) {
			Logger.log(e.toString());
		}
		return null;
	}

	public static String getAppVersion(Context context) {
		try {
			return text(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPreference(Context context, String key) {
		return new PreferenceStore(context).getString(key, null);
	}

	/** Stores value under key (value first, as the terminal reports pass them). */
	public static void putPreference(Context context, String value, String key) {
		new PreferenceStore(context).putString(key, value);
	}

	public static String listToString(List list) {
		return String.valueOf(list);
	}

	public static String mapToString(Map map) {
		return String.valueOf(map);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
