/*
 * Each post builds one immutable request and runs it on a new thread named fastpay-http. That
 * thread records the status, headers and body, or the thrown error, in fields that run then passes
 * to the handler. There is no pooling or retry: every post ends in exactly one deliver call, with
 * the error set on any failure.
 */
package com.fentenix.fastpay.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.fastpay.support.Logger;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts one-click requests on a background thread and hands each reply to its JsonHttpHandler on
 * the main thread. When the system property fastpay.server names a base (scheme://host:port), it
 * takes the place of the scheme and authority of every URL; without it the URL goes out as written.
 */
public final class HttpClient implements Runnable {
	public static final String SERVER_PROPERTY = "fastpay.server";

	private final String url;
	private final Header[] headers;
	private final String body;
	private final String contentType;
	private final JsonHttpHandler handler;
	/**
	 * These are written only on the background thread. run passes them to deliver whether exchange
	 * finished or threw, so on an early failure status stays 0 and reply stays null.
	 */
	private Throwable error;
	private int status;
	private Header[] replyHeaders;
	private String reply;

	private HttpClient(String url, Header[] headers, String body, String contentType, JsonHttpHandler handler) {
		this.url = url;
		this.headers = headers;
		this.body = body;
		this.contentType = contentType;
		this.handler = handler;
	}

	public static void post(Context context, String url, String body, String contentType, JsonHttpHandler handler) {
		post(context, url, new Header[0], body, contentType, handler);
	}

	public static void post(Context context, String url, Header[] headers, String body, String contentType,
			JsonHttpHandler handler) {
		// target is applied on the caller's thread, so a fastpay.server value set later does not
		// change a post already made.
		new Thread(new HttpClient(target(url), headers, body, contentType, handler), "fastpay-http").start();
	}

	static String target(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	@Override
	public void run() {
		try {
			exchange();
		} catch (Throwable t) {
			Logger.error("HttpClient", url + ": " + t);
			error = t;
		}
		// Posting to the main looper makes every JsonHttpHandler callback run on the UI thread.
		new Handler(Looper.getMainLooper()).post(() -> handler.deliver(error, status, replyHeaders, reply));
	}

	private void exchange() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 30 s to read; either timeout ends in delivery with the error
			// set.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Custom headers are applied after this, so a header named Content-Type replaces the
			// one built here.
			connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// This sends the request and reads the status line; a 4xx or 5xx status does not throw
			// here.
			status = connection.getResponseCode();
			List<Header> received = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
				for (String value : field.getValue()) {
					// The entry with a null key is the status line, not a header, so it is
					// skipped.
					if (field.getKey() != null) {
						received.add(new BasicHeader(field.getKey(), value));
					}
				}
			}
			replyHeaders = received.toArray(new Header[0]);
			// Bodies of 4xx and 5xx replies come from the error stream, which can be null when the
			// server sent none. The loop treats null as an empty reply.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			// Decoded as UTF-8 regardless of the charset the reply declares.
			reply = text.toString("UTF-8");
		} finally {
			// Runs even when writing or reading throws.
			connection.disconnect();
		}
	}
}
