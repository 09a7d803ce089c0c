/*
 * Sends a pay-check request. It checks connectivity, serialises the PayCheckRequest to JSON, and
 * signs that JSON text joined with the session key. It then posts the JSON with the signature in a
 * Body-Sign header and leaves the reply to PayCheckResponseHandler. Local failures are reported
 * through the callback and stop the request from being sent: -1 for no network, -3 for
 * serialisation or signing problems.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.PayCheckRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class PayCheckTask {
	/**
	 * Because the method is static and synchronized, concurrent calls from different threads take
	 * turns on the PayCheckTask class lock while building and dispatching the request.
	 */
	public static synchronized boolean sendPayCheck(Context context,String requestUrl,PayCheckRequest request,TaskCallback callback){
		// 结果都通过 callback 返回，这里总是返回 true
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {			
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1,"网络连接失败，请检查网络！");
		} else {
			String resultBody = "";
			try {
				// A JSONException or PayException from serialisation is reported as -3 with the
				// exception's message and ends the call.
				resultBody =  request.toJsonString();
			} catch (JSONException e) {
				new ResponseException(e.getMessage());
				callback.onError(-3,e.getMessage());
				return result;
			} catch (PayException e) {
				new PayException(e.getMessage());
				callback.onError(-3,e.getMessage());
				return result;
			}
			// An empty string from toJsonString is treated as a serialisation failure, and nothing
			// is posted.
			if(StringUtils.isEmpty(resultBody)) {				
				new ResponseException("parse json error");
				callback.onError(-3,"parse json error");
			}else{
                Logger.debug("PayCheckCommand", "req'data"+resultBody);
				// 签名 = 请求包体 + 会话密钥
				String sign = null;
				try {
					// The exact string signed here is the body posted below, so the receiver can
					// recompute the same value; changing resultBody after this point would break
					// the check.
					sign = DesProxy.sign(resultBody+Config.sessionKey);
				} catch (Exception e) {
					new ResponseException("parse json error");
					callback.onError(-3, "Body-Sign invalid");
					return result;
				}
				if(StringUtils.isEmpty(sign)){
					new ResponseException("parse json error");
					callback.onError(-3, "Body-Sign invalid");
				} else {
			        // Only the Body-Sign header is added; the body goes as application/json, and
			        // the handler receives the same callback.
			        Header[] headers = new BasicHeader[1];
			        headers[0] = new BasicHeader("Body-Sign", sign);
					HttpClient.post(context,requestUrl, headers, resultBody,"application/json",
							new PayCheckResponseHandler(callback));
				}
			}
		}
		return result;
	}
}
