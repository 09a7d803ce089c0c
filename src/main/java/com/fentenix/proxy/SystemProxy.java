package com.fentenix.proxy;

/**
 * Reports the platform's default proxy host and port as this route.
 */
final class SystemProxy extends TraceTransport.DefaultRoute {
    @Override
    public final String getProxyHost() {
        return android.net.Proxy.getDefaultHost();
    }

    @Override
    public final int getProxyPort() {
        return android.net.Proxy.getDefaultPort();
    }
}
