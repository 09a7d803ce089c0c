/*
 * Handles the HTTP reply to a pay-result query and reports one outcome to the TaskCallback given
 * at construction. Transport failures map to error -1 and unparsable JSON to -3. A successful
 * reply is accepted only after its Body-Sign header matches DesProxy.sign of the raw body plus the
 * session key, and a mismatch gives -4. The verified JSON is parsed into a
 * QueryPayResultMessageResponse, and only retCode 0 with a status other than W reaches onSuccess.
 */
package com.fentenix.fastpay.task.commands;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.CommandException;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class QueryPayResultHandler extends JsonHttpHandler {
    final TaskCallback listener;

    QueryPayResultHandler(TaskCallback tasklisten) {
        this.listener = tasklisten;
    }

    /**
     * The three failure overloads report the same fixed network-error message with code -1,
     * whether the error body arrived as text, array or object.
     */
    @Override
    public final void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        new NetworkException(error);
        this.listener.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse) {
        super.onFailure(error, errorResponse);
        new NetworkException(error);
        this.listener.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        super.onFailure(error, errorResponse);
        new NetworkException(error);
        this.listener.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onSuccess(Header[] headers, JSONObject response, String stringBody) {
        String serverSign = null;
        String key;
        // A null parsed body or a missing or empty header array skips verification and falls
        // through to the -3 error at the end.
        if (!(response == null || headers == null || headers.length == 0)) {
            Header[] headerArr = headers;
            int l = headers.length;
            int i = 0;
            while (i < l) {
                Header h = headerArr[i];
                // Header names are compared ignoring case, and the first Body-Sign header wins.
                if ("Body-Sign".equalsIgnoreCase(h.getName())) {
                    serverSign = h.getValue();
                    break;
                }
                i++;
            }
            if (StringUtils.isEmpty(serverSign)) {
                new ResponseException("response error");
                this.listener.onError(-3, "应答包解析异常");
                return;
            } else {
                try {
                    // The expected signature covers the raw body text followed by the session key,
                    // and a null body is signed as the text "null". A signing exception counts as
                    // an empty signature.
                    key = DesProxy.sign(new StringBuilder(String.valueOf(stringBody)).append(Config.sessionKey).toString());
                } catch (Exception e) {
                    key = null;
                }
                if (StringUtils.isEmpty(key)) {
                    new ResponseException("response error");
                    this.listener.onError(-3, "应答包解析异常");
                    return;
                } else if (serverSign.equalsIgnoreCase(key)) {
                    QueryPayResultMessageResponse msg = new QueryPayResultMessageResponse();
                    try {
                        msg.parseJson(response);
                    } catch (Exception e2) {
                        this.listener.onError(-3, e2.getMessage());
                        return;
                    }
                    Logger.info("QueryPayResultCommand", msg.toString());
                    // A zero retCode is not enough for success: retCode 0 with status W still
                    // gives onError(2, ...).
                    if (msg.retCode == 0) {
                        if ("W".equals(msg.status)) {
                            Logger.error("QueryPayResultCommand", "command error.due to the querypayresult command field Status is W.");
                            new CommandException("command error");
                            this.listener.onError(2, "订单异常");
                            return;
                        }
                        this.listener.onSuccess(msg);
                        return;
                    } else {
                        new ServerException("订单异常,请重试");
                        // Any nonzero retCode is passed through unchanged as the error code.
                        this.listener.onError(msg.retCode, "订单异常,请重试");
                        return;
                    }
                } else {
                    new ResponseException("response sign error");
                    this.listener.onError(-4, "应答包解析异常");
                    return;
                }
            }
        }
        new ResponseException("response error");
        this.listener.onError(-3, "应答包解析异常");
    }

    @Override
    public final void onParseError() {
        new ResponseException("resp json format error!");
        this.listener.onError(-3, "应答包解析异常");
    }
}
