/*
 * Handles the server's reply to a pay-check request and reports each outcome through the
 * TaskCallback. Transport failures report -1, and a body that is not valid JSON reports -3. A
 * delivered reply is accepted only if its Body-Sign header matches a signature recomputed from the
 * raw body text joined with Config.sessionKey. Only then is it parsed into a
 * PayCheckMessageResponse, which goes to onSuccess when its retCode is 0.
 */
package com.fentenix.fastpay.task.commands;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.PayCheckMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PayCheckResponseHandler extends JsonHttpHandler{
	/**
	 * Set once in the constructor; this is the same callback the caller handed to PayCheckTask.
	 */
	final TaskCallback callback;

	PayCheckResponseHandler(TaskCallback taskCallback) {
		callback = taskCallback;
	}

	@Override
	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		new NetworkException(throwable);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	

	@Override
	public final void onFailure(Throwable throwable, JSONArray jsonarray) {
		super.onFailure(throwable, jsonarray);
		new NetworkException(throwable);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
		new NetworkException(throwable);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onSuccess(Header[] headers, JSONObject jsonobject, String s) {
		// Without headers there is no Body-Sign to check, so the reply is rejected with -3 before
		// anything is parsed.
		if (headers == null || headers.length == 0){
			new ResponseException("response error");
			callback.onError(-3, "response error");
		}else {
			String sgin = "";
			// Header names are compared ignoring case and the first Body-Sign match wins; sgin
			// stays empty when none is present, which the next check turns into -3.
			for (Header header:headers) {
				if("Body-Sign".equalsIgnoreCase(header.getName())){
					sgin = header.getValue();
					break;
				}
			}
			if(StringUtils.isEmpty(sgin)){
				new ResponseException("response error");
				callback.onError(-3, "response error");
				return;
			}
			// 用响应包体 + 会话密钥重新计算签名并与 Body-Sign 比较
			String sgin2 = null;
			try {
				sgin2 = DesProxy.sign(s + Config.sessionKey);
			} catch (Exception e) {
				// 计算失败时 sgin2 保持为 null，下面按响应错误处理
			}
			if(StringUtils.isEmpty(sgin2)){
				new ResponseException("response error");
				callback.onError(-3, "response error");
				return;
			}
			// The comparison ignores letter case, so signatures that differ only in case still
			// match. Any other difference reports -4, which keeps it apart from the -3 used for
			// missing or uncomputable signatures.
			if(!sgin.equalsIgnoreCase(sgin2)){
				new ResponseException("response sign error");
				callback.onError(-4, "response sign error");
				return;
			}
			// Parsing runs only after the signature matched, so fields from an unverified body
			// never reach the callback; a parse exception reports -3 with its own message.
			PayCheckMessageResponse payCheckResponse = new PayCheckMessageResponse();
			try {
				payCheckResponse.parseJson(jsonobject);
			} catch (Exception e1) {
				callback.onError(-3, e1.getMessage());
				return;
			}
			
			Logger.debug("PayCheckCommand", payCheckResponse.toString());
			
			int retCode = payCheckResponse.retCode;
			// A nonzero retCode is passed on as the error code together with the server's
			// errorMsg, so a retCode of 5 reaches onError(5, errorMsg).
			if (retCode != 0) {
				new ServerException(payCheckResponse.errorMsg);
				callback.onError(retCode, payCheckResponse.errorMsg);
			} else {
				callback.onSuccess(payCheckResponse);
			}
		}
	}
	@Override
	public final void onParseError() {
		new ResponseException("resp json format error!");
		callback.onError(-3, "resp json format error");
	}

}
