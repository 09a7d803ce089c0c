/*
 * Builds and sends a payment request. After a connectivity check, the PayRequest is turned into
 * JSON and that text plus Config.sessionKey is signed. The JSON is then posted with the result in
 * a Body-Sign header, and PayResponseHandler verifies and reports the reply. Local failures never
 * reach the network: no connection reports -1, while serialisation or signing errors report -3.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.PayRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class PayTask {
	/**
	 * The class-level lock makes concurrent sendPay calls run through this method one at a time.
	 */
	public static synchronized boolean sendPay(Context context,String requestUrl, PayRequest request,TaskCallback callback) {
		// 结果都通过 callback 返回，这里总是返回 true
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1, "网络连接失败，请检查网络！");
		} else {
			String resultBody = "";
			try {
				// A JSONException or PayException from serialisation ends the call with -3 and the
				// exception's message.
				resultBody = request.toJsonString();
			} catch (JSONException e) {
				new ResponseException(e.getMessage());
				callback.onError(-3, e.getMessage());
				return result;
			} catch (PayException e) {
				new PayException(e.getMessage());
				callback.onError(-3, e.getMessage());
				return result;
			}
			if (StringUtils.isEmpty(resultBody)) {
				new ResponseException("parse json error");
				callback.onError(-3, "parse json error");
			} else {
				Logger.debug("PayCommand", "req'data"+ resultBody);
				Logger.debug("PayCommand", "req'sessionkey=***");
				// 签名 = 请求包体 + 会话密钥
				String sign = null;
				try {
					// For example, a body {"amount":1} with session key K is signed as the single
					// string {"amount":1}K. PayResponseHandler joins body and key in the same
					// order when checking replies.
					sign = DesProxy.sign(resultBody + Config.sessionKey);
				} catch (Exception e) {
					new ResponseException("parse json error");
					callback.onError(-3, "Body-Sign invalid");
					return result;
				}
				// An empty signature is treated like a signing failure, so a request without a
				// Body-Sign value is never posted.
				if(StringUtils.isEmpty(sign)){
					new ResponseException("parse json error");
					callback.onError(-3, "Body-Sign invalid");
				} else {
					Header[] header = new BasicHeader[1];
					header[0] = new BasicHeader("Body-Sign", sign);
					HttpClient.post(context, requestUrl, header, resultBody,
							"application/json",
							new PayResponseHandler(callback));
				}
			}
		}
		return result;
	}
}
