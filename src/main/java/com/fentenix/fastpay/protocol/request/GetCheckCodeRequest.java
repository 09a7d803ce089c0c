/*
 * Builds a request whose body holds only the current order id, read from the shared Config.orderId
 * when getBody runs rather than passed in. The body is then encrypted with Config.desKey, so both
 * Config values must be set before getBody is called.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.BaseMessage;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.fastpay.exception.PayException;

//获取验证码请求
public final class GetCheckCodeRequest extends BaseMessage
{
    public GetCheckCodeRequest()
    {
        super(7);
    }

    @Override
    public final String getBody() throws JSONException, PayException
    {
        JSONObject json = new JSONObject();
        // If Config.orderId is null, org.json's put drops the key, so the body becomes "{}", which
        // still passes the emptiness check below.
        json.put("OrderID", Config.orderId);
        String body = json.toString();

        if (StringUtils.isEmpty(body)) {
            throw new JSONException("GetCheckCodeMessageRequest to json error!");
        }

        Logger.debug("oneclickpay", "GetCheckCodeMessageRequest body:" + body);

        try {
            return DesProxy.encryptWithKey(body, Config.desKey);
        } catch (Exception e) {
            throw new PayException("GetCheckCodeMessageRequest 3des body error.");
        }
    }
}
