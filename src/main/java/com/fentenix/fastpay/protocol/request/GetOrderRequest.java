/*
 * Builds the request that fetches one order by id. The id is given to the constructor, checked for
 * emptiness in getBody, sent as the single OrderID field and encrypted with Config.desKey. It has
 * the same body layout as QueryPayResultRequest and passes the same value to the BaseMessage
 * constructor.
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

public final class GetOrderRequest extends BaseMessage
{
    public String orderId;

    public GetOrderRequest(String orderId)
    {
        super(3);
        this.orderId = orderId;
    }

    @Override
    public final String getBody() throws JSONException, PayException
    {
        // The check runs before encryption, so an empty id surfaces as JSONException rather than
        // PayException.
        if (StringUtils.isEmpty(orderId)) {
            throw new JSONException("GetOrderMessageRequest's OrderID is null");
        }
        JSONObject json = new JSONObject();
        json.put("OrderID", this.orderId);
        String body = json.toString();

        if (StringUtils.isEmpty(body)) {
            throw new JSONException("GetCheckCodeMessageRequest to json error!");
        }

        // Unlike the card and check-code requests, the full body is logged, and it holds just the
        // order id.
        Logger.debug("oneclickpay", "GetOrderMessageRequest body:" + body);

        try {
            return DesProxy.encryptWithKey(body, Config.desKey);
        } catch (Exception e) {
            throw new PayException("GetCheckCodeMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString()
    {
        return "GetOrderMessageRequest [OrderID=" + this.orderId + ", CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
