/*
 * Processes the server's reply to a payment request and reports it through the TaskCallback.
 * Network failures report -1 and unparseable JSON reports -3. A delivered reply is rejected with
 * -3 if the JSON object or headers are missing, or if the Body-Sign header is absent or cannot be
 * recomputed. It is rejected with -4 if the header differs from the signature of the raw body text
 * joined with Config.sessionKey. Only a verified body is parsed into a PayMessageResponse, which
 * goes to onSuccess when retCode is 0 and to onError with the server's code and message otherwise.
 */
package com.fentenix.fastpay.task.commands;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.PayMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PayResponseHandler extends JsonHttpHandler{
	/**
	 * Set once by the constructor and used by every callback method below.
	 */
	final TaskCallback callback;

	PayResponseHandler(TaskCallback taskCallback) {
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
	public final void onSuccess(Header[] headers, JSONObject jsonobject, String resultBody) {
		// A null jsonobject is rejected here along with missing or empty headers, so parseJson
		// below is only reached with a non-null object.
		if (jsonobject == null || headers == null || headers.length == 0){
			new ResponseException("response error");
			callback.onError(-3, "response error");
		}else {
			String sgin = null;
			// The first header whose name equals Body-Sign, ignoring case, supplies the expected
			// signature; any later duplicates are ignored.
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
                // Signs the raw resultBody text rather than jsonobject, so the check covers
                // exactly what arrived.
                sgin2 = DesProxy.sign(resultBody+Config.sessionKey);
            } catch (Exception e) {
            	// 计算失败时 sgin2 保持为 null，下面按响应错误处理
            }
            if(StringUtils.isEmpty(sgin2)){
				new ResponseException("response error");
				callback.onError(-3, "response error");
				return;
			}
            // Because the key is part of the signed input, a mismatch means the body or header
            // differs or a different session key was used; either way it is reported as -4.
            if(!sgin.equalsIgnoreCase(sgin2)){
            	new ResponseException("response sign error");
				callback.onError(-4, "response sign error");
				return;
            }
            // Parsing happens only after verification; any exception from parseJson is reported as
            // -3 with its message.
            PayMessageResponse payResponse = new PayMessageResponse();
        	try {
        		payResponse.parseJson(jsonobject);
        	} catch (Exception e1) {
        		callback.onError(-3, e1.getMessage());
        		return;
        	}
        	Logger.debug("PayCommand", payResponse.toString());
        	Logger.debug("PayCommand", "resp'sessionkey=***");
        	int retCode = payResponse.retCode;
        	// A retCode of 0 means accepted; any other value is passed on unchanged, so a retCode
        	// of 2 becomes onError(2, errorMsg).
        	if (retCode != 0) {
        		new ServerException(payResponse.errorMsg);
        		callback.onError(retCode, payResponse.errorMsg);
        	} else {
        		callback.onSuccess(payResponse);
        	}
		}
	}

	@Override
	public final void onParseError() {
		new ResponseException("resp json format error!");
		callback.onError(-3, "resp json format error");
	}

}
