/*
 * Sends a caller-built check-code request using the same signing scheme as the end-session
 * command: the JSON body plus Config.sessionKey is signed and sent in a Body-Sign header. The
 * reply goes to CheckCodeHandler. Problems found before sending are reported at once through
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
import com.fentenix.fastpay.protocol.request.GetCheckCodeRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

public final class GetCheckCodeCommand {
	/**
	 * The signature depends on Config.sessionKey, which is set by BegSessionCommand and completed
	 * by its handler. req must not be null: toJsonString is called on it directly, and only
	 * JSONException and PayException are caught. Returns true on every path.
	 */
	public synchronized static boolean execute(Context context, String url, GetCheckCodeRequest req, final TaskCallback callback) {
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1, "网络连接失败，请检查网络！");
			return result;
		}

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
		Logger.debug("GetCheckCodeCommand", "req'data" + data);
		
		// the body is signed with the current session key
		String sign = null;
		try {
			// For a body {"p":"1"} and session key "AB", the signed string is {"p":"1"}AB.
			sign = DesProxy.sign(data + Config.sessionKey);
		} catch (Exception e) {
		}
		// A signing exception leaves sign null, so it is reported here as -3 rather than
		// propagated.
		if (StringUtils.isEmpty(sign)) {
			new ResponseException("parse json error");
			callback.onError(-3, "Body-Sign invalid");
			return result;
		}
		HttpClient.post(context, url, new BasicHeader[] { new BasicHeader(
				"Body-Sign", sign) }, data, "application/json", new CheckCodeHandler(callback));
		return result;
	}
}
