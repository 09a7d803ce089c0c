/*
 * Checks the reply to an order request and interprets it for a TaskCallback. The reply needs a
 * JSON object and a Body-Sign header that matches DesProxy's signature over the raw body plus
 * Config.sessionKey; only then is it parsed into a GetOrderMessageResponse. Success requires both
 * retCode 0 and status "W". Anything else becomes an error: -1 for transport failures, -3 for
 * malformed or unsigned replies, -4 for a signature mismatch, 2 for a wrong status, or the
 * server's own retCode.
 */
package com.fentenix.fastpay.task.commands;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.CommandException;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class OrderResponseHandler extends JsonHttpHandler {
    final TaskCallback callback;

    OrderResponseHandler(TaskCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        // After the superclass handles the failure, each of the three forms reports -1 with the
        // fixed network message.
        super.onFailure(error, content);
        new NetworkException(error);
        this.callback.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, JSONArray array) {
        super.onFailure(error, array);
        new NetworkException(error);
        this.callback.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, JSONObject object) {
        super.onFailure(error, object);
        new NetworkException(error);
        this.callback.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onSuccess(Header[] headers, JSONObject object, String content) {
        // The header array is needed for verification and the object for parsing; lacking either
        // ends processing with -3.
        if((object == null) || (headers == null) || (headers.length == 0)) {
            new ResponseException("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        String sign = null;
        // The first header whose name equals Body-Sign, ignoring case, supplies the signature; the
        // loop stops there.
        for(Header header : headers) {
            if("Body-Sign".equalsIgnoreCase(header.getName())) {
                sign = header.getValue();
                break;
            }
        }

        // No usable signature means the reply cannot be verified, so it is reported as malformed
        // (-3).
        if(StringUtils.isEmpty(sign)) {
            new ResponseException("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        // The Body-Sign header must match the signature of the raw body plus the session key
        String expectedSign = null;
        try {
            // Signed over the unparsed body text, not over the JSON object, so the check depends
            // on the exact bytes the server sent.
            expectedSign = DesProxy.sign(content + Config.sessionKey);
        }
        catch(Exception ignore) {
            // handled below as a missing signature
        }

        // A signing exception leaves expectedSign null, which is reported here as -3.
        if(StringUtils.isEmpty(expectedSign)) {
            new ResponseException("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        // The comparison ignores letter case; a true mismatch uses the distinct code -4.
        if(!sign.equalsIgnoreCase(expectedSign)) {
            new ResponseException("response sign error");
            this.callback.onError(-4, "response sign error");
            return;
        }

        // Only a verified body is parsed; a parse exception reports its message under -3 and
        // stops.
        GetOrderMessageResponse response = new GetOrderMessageResponse();
        try {
            response.parseJson(object);
        }
        catch(Exception e) {
            this.callback.onError(-3, e.getMessage());
            return;
        }

        Logger.debug("GetOrderCommand", response.toString());
        int retCode = response.retCode;
        if(retCode == 0) {
            // retCode 0 alone is not enough: status must equal "W" exactly, case-sensitively, and
            // a null status fails. For example, retCode 0 with status "S" yields onError(2,
            // "command error").
            if("W".equals(response.status)) {
                this.callback.onSuccess(response);
            }
            else {
                Logger.warn("GetOrderCommand", "command error.due to the getorder command field Status is not W.");
                new CommandException("command error");
                this.callback.onError(2, "command error");
            }
        }
        else {
            // A non-zero retCode is forwarded unchanged, together with the server's errorMsg as
            // given.
            new ServerException(response.errorMsg);
            this.callback.onError(retCode, response.errorMsg);
        }
    }

    @Override
    public final void onParseError() {
        new ResponseException("resp json format error!");
        this.callback.onError(-3, "resp json format error");
    }
}
