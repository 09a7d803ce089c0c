package com.fentenix.proxy;

import com.fentenix.network.StreamUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Sends the statistics and the terminal reports over HTTP, directly or through a proxy route. When the system
 * property BASE_PROPERTY names a base (scheme://host:port), it replaces the scheme and authority of each URL; so a
 * run points the reports at this machine.
 */
public final class TraceTransport {
	public static final String BASE_PROPERTY = "fentenix.trace.base";
	static final int TIMEOUT_MILLIS = 15000;

	/** How the requests of a sender reach the server, once one way has worked. */
	public enum RouteMode {
		NeverTry, Direct, ViaProxy
	}

	/** A proxy to send through; INSTANCE is the system's proxy. */
	public static abstract class DefaultRoute {
		public static final DefaultRoute INSTANCE = new SystemProxy();

		public abstract String getProxyHost();

		public abstract int getProxyPort();
	}

	/**
	 * A connection to the URL with the timeout, through the route's proxy when a route is given; null for a route
	 * without a proxy. When the system property baseProperty names a base (scheme://host:port), it takes the place
	 * of the URL's scheme and authority.
	 */
	public static HttpURLConnection open(String url, String baseProperty, DefaultRoute route, int timeoutMillis)
			throws IOException {
		String base = System.getProperty(baseProperty);
		URL target = new URL(base == null || base.isEmpty() ? url : base + new URL(url).getFile());
		HttpURLConnection connection;
		if (route == null) {
			connection = (HttpURLConnection) target.openConnection();
		} else if (route.getProxyHost() != null && route.getProxyPort() > 0) {
			connection = (HttpURLConnection) target.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(route.getProxyHost(), route.getProxyPort())));
		} else {
			return null;
		}
		connection.setConnectTimeout(timeoutMillis);
		connection.setReadTimeout(timeoutMillis);
		return connection;
	}

	/**
	 * Sends data with the method to the URL, through the route's proxy when a route is given, and gives the HTTP
	 * status, or -1 when nothing came back (no connection, or a route without a proxy).
	 */
	public static int send(String url, String method, byte[] data, DefaultRoute route) {
		HttpURLConnection connection = null;
		try {
			connection = open(url, BASE_PROPERTY, route, TIMEOUT_MILLIS);
			if (connection == null) {
				return -1;
			}
			connection.setRequestMethod(method);
			if (data != null) {
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream out = connection.getOutputStream();
				out.write(data);
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				while (in.read(new byte[1024]) > 0) {
				}
				StreamUtils.close(in);
			}
			return status;
		} catch (IOException e) {
			Logger.log("TraceTransport", "send", url + " " + e);
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static boolean isSuccess(int httpStatus) {
		return httpStatus >= 200 && httpStatus < 300;
	}
}
