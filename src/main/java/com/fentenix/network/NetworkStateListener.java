/*
 * Called by NetworkMonitor only when the network kind actually changes.
 */
package com.fentenix.network;

public interface NetworkStateListener {
	void onNetworkStateChanged(NetworkState previous, NetworkState current);
}
