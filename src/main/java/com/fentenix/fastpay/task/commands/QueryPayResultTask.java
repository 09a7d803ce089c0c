/*
 * Sends a request for a payment's result, following the same steps as the pay and pay-check tasks.
 * It checks connectivity, serialises the QueryPayResultRequest to JSON, signs the JSON joined with
 * Config.sessionKey, and posts it with a Body-Sign header. The reply goes to a
 * QueryPayResultHandler wrapping the caller's callback. Failures before sending report -1 for no
 * network and -3 for serialisation or signing problems.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.QueryPayResultRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class QueryPayResultTask {
	/**
	 * Synchronized on the class, so only one thread at a time runs this method.
	 */
	public static synchronized boolean sendQueryPayResult(Context context,String requestUrl, QueryPayResultRequest request, TaskCallback callback){
		// 结果都通过 callback 返回，这里总是返回 true
		boolean result = true;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			new NetworkException("网络连接失败，请检查网络！");
			callback.onError(-1, "网络连接失败，请检查网络！");
		} else {
			String resultBody = "";
			try {
				// Serialisation errors of either type end the call with -3 and the exception's
				// message.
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
				callback.onError(-3, "应答包解析异常");
			} else {
				// Logs the request object's toString rather than the JSON body that is signed and
				// sent.
				Logger.debug("QueryPayResultCommand",request.toString());
				// 签名 = 请求包体 + 会话密钥
				String sign = null;
				try {
					// The signed string must be exactly resultBody as posted, so the receiver can
					// recompute it from the body and the session key.
					sign = DesProxy.sign(resultBody + Config.sessionKey);
				} catch (Exception e) {
					new ResponseException("parse json error");
					callback.onError(-3, "包体异常");
					return result;
				}
				// An empty signature is refused just like a thrown one, reporting -3 without
				// posting.
				if(StringUtils.isEmpty(sign)){
					new ResponseException("parse json error");
					callback.onError(-3, "包体异常");
				} else {
					Header[] header = new BasicHeader[1];
					header[0] = new BasicHeader("Body-Sign", sign);
					HttpClient.post(context, requestUrl, header, resultBody,"application/json",new QueryPayResultHandler(callback));	
				}
			}
		}
		return result;
	
	}
}
