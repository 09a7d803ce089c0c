/*
 * Holds a single shared instance, built from the first Context passed in, with Android's telephony
 * and Wi-Fi system services. It reads the Wi-Fi MAC address, device id and subscriber id from
 * them, and later Contexts are ignored.
 */
package com.zenbevio.pay.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DeviceInfo {
		private static DeviceInfo instance;
		
		private final WifiManager wifiManager;

		private final TelephonyManager telephonyManager;
		
		private DeviceInfo(final Context context) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		
		public static DeviceInfo getInstance(final Context context) {
			if (instance == null) {
				instance = new DeviceInfo(context);
			}

			return instance;
		}
		
		public String getMacAddress() {
			final String result;

			// Gives an empty string when no Wi-Fi connection info is available.
			final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				result = wifiInfo.getMacAddress();
			} else {
				result = "";
			}

			return result;
		}
		
		/**
		 * Android requires the READ_PHONE_STATE permission for this call and for getSubscriberId.
		 */
		public String getDeviceId() {
			return telephonyManager.getDeviceId();
		}
		
		public String getSubscriberId() {
			return telephonyManager.getSubscriberId();
		}
		
}
