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
        if (StringUtils.isEmpty(orderId)) {
            throw new JSONException("GetOrderMessageRequest's OrderID is null");
        }
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("OrderID", this.orderId);
        String str = localJSONObject.toString();

        if (StringUtils.isEmpty(str)) {
            throw new JSONException("GetCheckCodeMessageRequest to json error!");
        }

        Logger.debug("oneclickpay", "GetOrderMessageRequest body:" + str);

        try {
            return DesProxy.encryptWithKey(str, Config.desKey);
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
