/*
 * Ends the current session by signing the serialized end request together with Config.sessionKey
 * and posting it with the signature in a Body-Sign header. EndSessionHandler then checks the reply
 * and clears the session state. Problems found before sending are reported at once through
 * onError: -1 without network, -3 when the body cannot be built or signed.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.EndSessionRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

public final class EndSessionCommand {
	/**
	 * Returns true on every path; results arrive only through the callback.
	 */
	public static synchronized boolean execute(Context context, String url, final TaskCallback callback) {
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1, "网络连接失败，请检查网络！");
			return result;
		}
		EndSessionRequest req = new EndSessionRequest();
		String data = "";
		try {
			data = req.toJsonString();
		} catch (JSONException e) {
			new ResponseException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return result;
		} catch (PayException e) {
			new PayException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return result;
		}

		if (StringUtils.isEmpty(data)) {
			new ResponseException("parse json error");
			callback.onError(-3, "parse json error");
			return result;
		}
		Logger.debug("EndSessionCommand", "req'data" + data);
		// the body is signed with the current session key
		String sign = null;
		try {
			// For a body {"x":1} and session key "AB", the signed string is {"x":1}AB. If
			// Config.sessionKey is null, Java string concatenation appends the text "null"
			// instead.
			sign = DesProxy.sign(data + Config.sessionKey);
		} catch (Exception e) {
		}
		// A signing exception leaves sign null, so that case lands here and is reported as -3
		// rather than thrown.
		if (StringUtils.isEmpty(sign)) {
			new ResponseException("parse json error");
			callback.onError(-3, "Body-Sign invalid");
			return result;
		}
		HttpClient.post(context, url, new BasicHeader[] { new BasicHeader( "Body-Sign", sign) }, data, "application/json", new EndSessionHandler(callback));
		return result;
	}
}
