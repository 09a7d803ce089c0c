/*
 * Keeps the last network kind, taken by start and refreshed on each connectivity broadcast, and
 * calls each listener with the old and new kinds only when they differ. The query methods ignore
 * that cached kind and read the active network afresh on each call, and until AppContext holds a
 * context they all see no network. Wi-Fi details come through the shared MacAddressProvider.
 */
package com.fentenix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity once AppContext is set up, and tells each listener the previous and the new
 * state when it changes.
 */
public final class NetworkMonitor extends BroadcastReceiver {
	public static final NetworkMonitor INSTANCE = new NetworkMonitor();
	public final MacAddressProvider macAddressProvider = MacAddressProvider.INSTANCE;
	/**
	 * Copy-on-write, so adding a listener while onReceive loops over the list is allowed.
	 */
	private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();
	private volatile NetworkState state = NetworkState.NONE;

	void start(Context context) {
		// Seeded before registering so the first broadcast has a real previous kind to compare
		// with.
		state = NetworkState.of(activeNetwork());
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkState previous = state;
		state = NetworkState.of(activeNetwork());
		// A reconnect that stays on WIFI notifies nobody; a change from WIFI to NONE calls each
		// listener once with (WIFI, NONE).
		if (previous != state) {
			for (NetworkStateListener listener : listeners) {
				listener.onNetworkStateChanged(previous, state);
			}
		}
	}

	public void addListener(NetworkStateListener listener) {
		listeners.add(listener);
	}

	/** Whether the system names a proxy. */
	public boolean hasProxy() {
		return android.net.Proxy.getDefaultHost() != null;
	}

	public boolean isNetworkAvailable() {
		return NetworkState.of(activeNetwork()) != NetworkState.NONE;
	}

	public boolean isWifi() {
		return NetworkState.of(activeNetwork()) == NetworkState.WIFI;
	}

	public boolean isMobile() {
		return NetworkState.of(activeNetwork()) == NetworkState.MOBILE;
	}

	/** The MAC address (BSSID) of the Wi-Fi access point in use, or null. */
	public String getWifiMac() {
		WifiInfo info = macAddressProvider.getWifiInfo();
		return info == null ? null : info.getBSSID();
	}

	public String getNetworkName() {
		NetworkInfo info = activeNetwork();
		return info == null ? "none" : info.getTypeName();
	}

	private NetworkInfo activeNetwork() {
		Object manager = AppContext.isInitialized() ? AppContext.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
		return manager == null ? null : ((ConnectivityManager) manager).getActiveNetworkInfo();
	}
}
