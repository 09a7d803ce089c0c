/*
 * Registers one listener with the network monitor when the class loads; its callback does nothing,
 * and every further instance registers again.
 */
package com.fentenix.network;

public class ConnectivityListener implements NetworkStateListener {

    private String name;

    private static final ConnectivityListener INSTANCE;

    static {
        INSTANCE = new ConnectivityListener();
    }

    public ConnectivityListener() {
        name = null;
        NetworkMonitor.INSTANCE.addListener(this);
    }

    @Override
    public void onNetworkStateChanged(NetworkState previous, NetworkState current) {
    }

}
