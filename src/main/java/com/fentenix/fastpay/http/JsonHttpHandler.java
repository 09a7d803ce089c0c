package com.fentenix.fastpay.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;

/**
 * Receives the reply of one HttpClient post on the main thread. A transport failure or a status
 * other than 2xx goes to the onFailure form that its body parses as; a 2xx JSON object goes to
 * onSuccess with the reply headers and the exact reply text; any other 2xx text to onParseError.
 */
public class JsonHttpHandler {
	public void onFailure(Throwable error, String content) {
	}

	public void onFailure(Throwable error, JSONArray errorResponse) {
	}

	public void onFailure(Throwable error, JSONObject errorResponse) {
	}

	public void onSuccess(JSONObject response) {
	}

	public void onSuccess(Header[] headers, JSONObject response, String rawBody) {
		onSuccess(response);
	}

	public void onParseError() {
	}

	final void deliver(Throwable error, int status, Header[] headers, String text) {
		Object body;
		try {
			body = text == null ? null : new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			body = null;
		}
		if (error == null && (status < 200 || status > 299)) {
			error = new IOException("HTTP status " + status);
		}
		if (error == null && body instanceof JSONObject) {
			onSuccess(headers, (JSONObject) body, text);
		} else if (error == null) {
			onParseError();
		} else if (body instanceof JSONObject) {
			onFailure(error, (JSONObject) body);
		} else if (body instanceof JSONArray) {
			onFailure(error, (JSONArray) body);
		} else {
			onFailure(error, text);
		}
	}
}
