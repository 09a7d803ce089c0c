/*
 * Base for the SDK's background request tasks: it holds the server base URL, decoded once from
 * Base64, and turns raw HttpClient response text into JSON, mapping the connection-failure
 * sentinels to synthetic error replies.
 */
package com.zenbevio.pay.sdk;

import android.os.AsyncTask;

import com.zenbevio.pay.sdk.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTask extends AsyncTask {

	protected static final String baseUrl = new String(Base64
			.decode("aHR0cHM6Ly95aW50b25nLmNvbS5jbi9zZWN1cmVfc2VydmVyLw=="));

	/**
	 * Returns null instead of throwing when the text is not valid JSON, so onPostExecute code must
	 * treat null as a failure.
	 */
	protected JSONObject parseResponse(String response) {
		// 兼容处理
		JSONObject resJson;
		try {
			if ("ConnectTimeout".equals(response)) {
				resJson = new JSONObject("{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}");
			} else if ("CONN_FAIL".equals(response)) {
				resJson = new JSONObject("{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}");
			} else {
				resJson = new JSONObject(response);
			}

		} catch (JSONException e) {
			resJson = null;
		}

		return resJson;
	}
}
