package com.fentenix.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is connected to. */
public enum NetworkState {
	NONE, WIFI, MOBILE, OTHER;

	static NetworkState of(NetworkInfo info) {
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI
				: info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : OTHER;
	}
}
