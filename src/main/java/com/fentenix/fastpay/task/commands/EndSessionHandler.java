/*
 * Verifies and applies the reply to the end-session request. Transport failures map to -1. A
 * successful reply must carry a Body-Sign header that equals, ignoring case, DesProxy's signature
 * of the raw body text plus the current Config.sessionKey. A missing or uncomputable signature
 * gives -3 and a mismatch gives -4. Only after the signature matches and the JSON parses are
 * sessionKey, sessionData and tokenId cleared, whatever retCode the server returns.
 */
package com.fentenix.fastpay.task.commands;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.EndSessionMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

final class EndSessionHandler extends JsonHttpHandler {
	final TaskCallback callback;

	EndSessionHandler(TaskCallback mCallBack) {
		callback = mCallBack;
	}
	@Override
	public void onFailure(Throwable error, String errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public void onFailure(Throwable error, JSONArray errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	/**
	 * Uses the overload that also receives the headers and raw text, because the signature is
	 * checked against the exact text strResponse rather than the parsed object.
	 */
	@Override
	public void onSuccess(Header[] headers, JSONObject response,
			String strResponse) {
		if ((response == null) || (headers == null) || (headers.length == 0)) {
			new ResponseException("response error");
			callback.onError(-3, "response error");
			return;
		}
		String sign = null;
		// Header names are matched without regard to case, and the first match wins; later
		// Body-Sign headers are ignored.
		for (Header header : headers) {
			if ("Body-Sign".equalsIgnoreCase(header.getName())) {
				sign = header.getValue();
				break;
			}
		}

		if (StringUtils.isEmpty(sign)) {
			new ResponseException("response error");
			callback.onError(-3, "response error");
			return;
		}
		// the response body must carry a signature made with the session key
		String localSign;
		try {
			// Must use the session key still held in Config. It is cleared only further down, so
			// moving the clearing above this would verify against a cleared key.
			localSign = DesProxy.sign(strResponse
							+ Config.sessionKey);
		} catch (Exception e) {
			localSign = null;
		}
		if (StringUtils.isEmpty(localSign)) {
			new ResponseException("response error");
			callback.onError(-3, "response error");
			return;
		}

		// Code -4 separates a signature mismatch from the -3 used for a missing or uncomputable
		// signature.
		if (!(sign.equalsIgnoreCase(localSign))){
			new ResponseException("response sign error");
			callback.onError(-4, "response sign error");
			return;
		}
		EndSessionMessageResponse resp = new EndSessionMessageResponse();
		try {
			resp.parseJson(response);
		} catch (Exception e) {
			callback.onError(-3, e.getMessage());
			return;
		}
		Logger.debug("EndSessionCommand", resp.toString());
		// Cleared even when retCode is nonzero, so a server-side error still ends the local
		// session.
		Config.sessionKey = null;
		Config.sessionData = null;
		Config.tokenId = null;

		int retCode = resp.retCode;

		if (retCode == 0)
			callback.onSuccess(resp);
		else {
			new ServerException(resp.errorMsg);
			callback.onError(retCode, resp.errorMsg);
		}
	}

	@Override
	public void onParseError() {
		new ResponseException("resp json format error!");
		callback.onError(-3, "resp json format error");
	}
}
