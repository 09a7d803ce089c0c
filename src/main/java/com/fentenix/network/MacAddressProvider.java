package com.fentenix.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;

/** The device's own MAC address and Wi-Fi connection, or null before AppContext is set up. */
public final class MacAddressProvider {
	public static final MacAddressProvider INSTANCE = new MacAddressProvider();

	public String getMacAddress() {
		return AppContext.isInitialized() ? NetworkUtil.getMacAddress(AppContext.getContext()) : null;
	}

	public WifiInfo getWifiInfo() {
		WifiManager wifi = AppContext.isInitialized()
				? (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE) : null;
		return wifi == null ? null : wifi.getConnectionInfo();
	}
}
