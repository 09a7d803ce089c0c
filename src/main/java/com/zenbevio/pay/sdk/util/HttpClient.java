package com.zenbevio.pay.sdk.util;

import java.io.FileInputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a request package to the server over TLS and returns the reply's text, never null: "ConnectTimeout"
 * when connecting or reading times out, "CONN_FAIL" on any other failure. The package goes as a UTF-8 form,
 * its fields in name order. The server's certificate is checked against the trust store that the run names
 * (javax.net.ssl.trustStore), else against the system's. When the system property zenbevio.pay.base
 * (scheme://host:port) is set, it takes the place of the URL's scheme and authority.
 */
public class HttpClient {

	private static final int TIMEOUT_MILLIS = 10000;

	public static String request(String url, JSONObject pkg) {
		DefaultHttpClient client = null;
		try {
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("https", new TlsSocketFactory(trustStore()), 443));
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
			HttpPost post = new HttpPost(target(url));
			post.setEntity(new UrlEncodedFormEntity(fields(pkg), "UTF-8"));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return "CONN_FAIL";
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (InterruptedIOException e) {
			return "ConnectTimeout";
		} catch (Exception e) {
			return "CONN_FAIL";
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	private static String target(String url) {
		String base = System.getProperty("zenbevio.pay.base");
		if (base == null) {
			return url;
		}
		URI uri = URI.create(url);
		return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	private static KeyStore trustStore() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore");
		if (path == null) {
			return null;
		}
		KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
		String password = System.getProperty("javax.net.ssl.trustStorePassword");
		try (FileInputStream in = new FileInputStream(path)) {
			store.load(in, password == null ? null : password.toCharArray());
		}
		return store;
	}

	@SuppressWarnings("unchecked")
	private static List<NameValuePair> fields(JSONObject pkg) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		Iterator<String> names = pkg.keys();
		while (names.hasNext()) {
			String name = names.next();
			fields.add(new BasicNameValuePair(name, pkg.optString(name)));
		}
		Collections.sort(fields, new NameValuePairComparator());
		return fields;
	}
}
