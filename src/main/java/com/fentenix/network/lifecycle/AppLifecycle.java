package com.fentenix.network.lifecycle;

import com.fentenix.network.NetworkMonitor;
import com.fentenix.network.NetworkStateListener;

/** The statistics' view of the network: NetworkMonitor's listeners and state. */
public final class AppLifecycle {
	public static void register(NetworkStateListener listener) {
		NetworkMonitor.INSTANCE.addListener(listener);
	}

	public static boolean isNetworkAvailable() {
		return NetworkMonitor.INSTANCE.isNetworkAvailable();
	}
}
