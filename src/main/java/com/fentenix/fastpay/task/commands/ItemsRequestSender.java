/*
 * Builds and dispatches a signed items request. After a connectivity check, the GetItemsRequest is
 * serialised to JSON and signed with DesProxy over the JSON followed by Config.sessionKey. It is
 * then posted with that signature in a Body-Sign header, and the reply goes to an
 * ItemsResponseHandler that wraps the same callback. Every local failure is reported to the
 * callback before anything is sent: -1 for no network and -3 otherwise.
 */
package com.fentenix.fastpay.task.commands;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.NetworkException;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.protocol.request.GetItemsRequest;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class ItemsRequestSender {
    public ItemsRequestSender() {
        super();
    }

    /**
     * Static and synchronized, so concurrent callers are serialised on the class while building
     * and dispatching. Returns true on every path, so results reach the caller only through the
     * callback.
     */
    public static synchronized boolean requestItems(Context context, String url, GetItemsRequest request, TaskCallback callback) {
        // With no network the callback gets -1 and control falls through to the final return
        // without posting.
        if(!NetworkUtil.isNetworkAvailable(context)) {
            new NetworkException("网络连接失败，请检查网络！");
            callback.onError(-1, "网络连接失败，请检查网络！");
        }
        else {
            String json;
            try {
                json = request.toJsonString();
            }
            catch(JSONException e) {
                new ResponseException(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }
            catch(PayException e) {
                new PayException(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }

            // An empty serialisation is rejected with -3 before any signing is attempted.
            if(StringUtils.isEmpty(json)) {
                new ResponseException("parse json error");
                callback.onError(-3, "parse json error");
                return true;
            }

            Logger.debug("GetItemsCommand", "req'data" + json);

            // Signature over the body plus the session key, sent in the Body-Sign header
            String sign;
            try {
                // The key is appended after the JSON, not before it; ItemsResponseHandler checks
                // replies the same way, over the raw body followed by the key.
                sign = DesProxy.sign(json + Config.sessionKey);
            }
            catch(Exception ignore) {
                new ResponseException("parse json error");
                callback.onError(-3, "Body-Sign invalid");
                return true;
            }

            if(StringUtils.isEmpty(sign)) {
                new ResponseException("parse json error");
                callback.onError(-3, "Body-Sign invalid");
                return true;
            }

            // The one header carries only the signature; the content type is passed separately to
            // post.
            Header[] headers = new BasicHeader[1];
            headers[0] = new BasicHeader("Body-Sign", sign);

            HttpClient.post(context, url, headers, json, "application/json", new ItemsResponseHandler(callback));
        }

        return true;
    }
}
