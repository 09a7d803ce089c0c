/*
 * Turns the HTTP outcome of a check-code request into calls on a TaskCallback. Transport failures,
 * in any of the three onFailure forms, report code -1 with a fixed network message. Missing
 * headers or unreadable JSON report -3. A parsed GetCheckCodeMessageResponse goes to onSuccess
 * when its retCode is 0; otherwise it is reported with the server's own code.
 */
package com.fentenix.fastpay.task.commands;

import android.text.TextUtils;

import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.exception.ServerException;
import com.fentenix.fastpay.http.JsonHttpHandler;
import com.fentenix.fastpay.message.response.GetCheckCodeMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class CheckCodeHandler extends JsonHttpHandler {
    /**
     * Each path through the handler methods below calls this callback exactly once, with either
     * onSuccess or onError.
     */
    final TaskCallback callback;

    CheckCodeHandler(TaskCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        // The superclass handles the failure first; the callback then gets -1 whatever the
        // throwable's type.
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
        // Only the presence of response headers is checked here; an absent or empty header array
        // counts as a malformed reply (-3) and stops processing before parsing.
        if((headers == null) || (headers.length == 0)) {
            new ResponseException("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        GetCheckCodeMessageResponse response = new GetCheckCodeMessageResponse();
        // A parse failure is reported under -3 with the exception's message and returns, so
        // onSuccess never sees a partly filled response.
        try {
            response.parseJson(object);
        }
        catch(Exception e) {
            this.callback.onError(-3, e.getMessage());
            return;
        }

        Logger.debug("GetCheckCodeCommand", response.toString());
        int retCode = response.retCode;
        // Only 0 means success; any other value is forwarded unchanged as the error code, e.g.
        // retCode 1001 yields onError(1001, ...).
        if(retCode == 0) {
            this.callback.onSuccess(response);
        }
        else {
            // When the server sent no errorMsg, its retCode is still forwarded but paired with a
            // fixed retry message, so the callback never gets an empty message on this path.
            if(!TextUtils.isEmpty(response.errorMsg)) {
                new ServerException(response.errorMsg);
                this.callback.onError(retCode, response.errorMsg);
            }
            else {
                new ServerException(response.errorMsg);
                this.callback.onError(retCode, "网络异常，请稍后重试");
            }
        }
    }

    @Override
    public final void onParseError() {
        new ResponseException("resp json format error!");
        this.callback.onError(-3, "resp json format error");
    }
}
