/*
 * Starts a payment session by generating a client session id, storing it in Config.sessionKey and
 * posting it as a JSON request whose reply goes to BegSessionHandler. Problems found before
 * sending are reported at once through callback.onError: -1 when there is no network, -3 when the
 * request body cannot be built.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.BegSessionRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.SessionIdGenerator;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;

public final class BegSessionCommand {
	/**
	 * Synchronized on the class, so two concurrent starts cannot interleave their writes to
	 * Config.sessionKey. Returns true on every path, so callers learn the outcome only through the
	 * callback, which on the early-exit paths runs before this method returns.
	 */
	public static synchronized boolean execute(Context context, String url, final TaskCallback callback) {
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Logger.error("BegSessionCommand", "网络连接失败，请检查网络！");
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1, "网络连接失败，请检查网络！");
			return result;
		}
		String sessionId = SessionIdGenerator.generate();
		// Stored before the request is sent because BegSessionHandler appends the server's
		// temporary key to this value when the reply succeeds.
		Config.sessionKey = sessionId;
		BegSessionRequest req = new BegSessionRequest(sessionId);
		String data = "";
		try {
			data = req.toJsonString();
		} catch (JSONException e) {
			Logger.error("BegSessionCommand", e.getMessage());
			new ResponseException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return result;
		} catch (PayException e) {
			Logger.error("BegSessionCommand", e.getMessage());
			new PayException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return result;
		}
		// An empty body is treated like a serialization failure and reported as -3.
		if (StringUtils.isEmpty(data)) {
			Logger.error("BegSessionCommand", "parse json error");
			new ResponseException("parse json error");
			callback.onError(-3, "parse json error");
			return result;
		}
		Logger.debug("BegSessionCommand", "req'data" + data);
		HttpClient.post(context, url, data, "application/json",
				new BegSessionHandler(callback));
		return result;
    }
}
