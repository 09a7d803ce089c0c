/*
 * Handles the reply to the session-start request. Every transport failure becomes onError(-1), and
 * a body that cannot be parsed becomes -3. A parsed reply with retCode 0 completes the session
 * keys in Config and calls onSuccess. Any other retCode is passed on with the server's message.
 */
package com.fentenix.fastpay.task.commands;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.BegSessionMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;

final class BegSessionHandler extends JsonHttpHandler {
	final TaskCallback callback;

	BegSessionHandler(TaskCallback mCallBack) {
		callback = mCallBack;
	}
	
	/**
	 * The three failure overloads behave alike: each logs, lets the parent handler run first, then
	 * reports -1 with the same network message.
	 */
	@Override
	public void onFailure(Throwable error, String errorResponse) {
		Logger.error("BegSessionCommand", error.getMessage());
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public void onFailure(Throwable error, JSONArray errorResponse) {
		Logger.error("BegSessionCommand", error.getMessage());
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		Logger.error("BegSessionCommand", error.getMessage());
		super.onFailure(error, errorResponse);
		new NetworkException(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public void onSuccess(JSONObject response) {
		BegSessionMessageResponse resp = new BegSessionMessageResponse();
		try {
			resp.parseJson(response);
		} catch (Exception e) {
			Logger.error("BegSessionCommand", e.getMessage());
			this.callback.onError(-3, e.getMessage());
			return;
		}
		Logger.debug("BegSessionCommand", resp.toString());
		int retCode = resp.retCode;
		if (retCode == 0) {
			// the server's temporary key extends the client-generated session id
			Config.sessionKey = (Config.sessionKey + resp.tempKey);
			// The combined key becomes both desKey and the key later commands append before
			// signing. For example, a generated id "A" and tempKey "B" give "AB" for both.
			Config.desKey = Config.sessionKey;
			Config.tokenId = resp.tokenId;
			this.callback.onSuccess(resp);
		} else {
			// A nonzero retCode is forwarded unchanged as the error code together with the
			// server's errorMsg.
			new ServerException(resp.errorMsg);
			this.callback.onError(retCode, resp.errorMsg);
		}
	}

	@Override
	public void onParseError() {
		Logger.error("BegSessionCommand", "resp json format error!");
		new ResponseException("resp json format error!");
		callback.onError(-3, "resp json format error");
	}
}
