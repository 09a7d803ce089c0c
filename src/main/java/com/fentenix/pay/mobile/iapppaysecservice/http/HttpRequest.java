package com.fentenix.pay.mobile.iapppaysecservice.http;

import com.fentenix.network.StreamUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.proxy.TraceTransport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

/**
 * Sends one request of the pay SDK to its server: POST of the JSON text to SERVER_URL + the module ("payment",
 * "charge" or "passport"), with the given headers (Body-Sign), directly or through the route's proxy. The reply's
 * Body-Sign header and text make the HttpPacket. When the system property BASE_PROPERTY names a base
 * (scheme://host:port), it replaces the scheme and authority of the URL; so a run points the SDK at this machine.
 */
public final class HttpRequest {
	public static final String BASE_PROPERTY = "fentenix.pay.base";
	public static final String SERVER_URL = "http://ipay.paygate.example:9988/";
	public static final String SIGN_HEADER = "Body-Sign";
	static final int TIMEOUT_MILLIS = 20000;

	/** The reply of the server, or null when none came (no connection, a route without a proxy, an HTTP error). */
	public HttpPacket send(String module, String body, Hashtable<String, ?> headers, TraceTransport.DefaultRoute route) {
		HttpURLConnection connection = null;
		try {
			connection = TraceTransport.open(SERVER_URL + module, BASE_PROPERTY, route, TIMEOUT_MILLIS);
			if (connection == null) {
				return null;
			}
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			for (Map.Entry<String, ?> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
			}
			byte[] data = body.getBytes(StandardCharsets.UTF_8);
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log("HttpRequest", "send", module + " HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				reply.write(buffer, 0, n);
			}
			StreamUtils.close(in);
			return new HttpPacket(connection.getHeaderField(SIGN_HEADER), reply.toString(StandardCharsets.UTF_8.name()));
		} catch (IOException e) {
			Logger.log("HttpRequest", "send", module + " " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
