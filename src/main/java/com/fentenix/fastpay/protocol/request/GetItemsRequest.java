/*
 * Builds the request for the item list of one card. The constructor stores the card number, and
 * getBody checks it, puts it under the CardNum key and encrypts the JSON with the shared
 * Config.desKey. Only the body length is logged, not the card number itself.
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

public final class GetItemsRequest extends BaseMessage
{
    //需要获取商品列表的卡的信息
    public String cardNum;

    public GetItemsRequest(String cardNum)
    {
        super(6);
        this.cardNum = cardNum;
    }

    @Override
    public final String getBody() throws JSONException, PayException
    {
        // An empty card number is rejected before any JSON is built, so no body is ever produced
        // without CardNum.
        if (StringUtils.isEmpty(cardNum)) {
            throw new JSONException("GetItemsMessageRequest's CardNum is null");
        }
        JSONObject json = new JSONObject();
        json.put("CardNum", this.cardNum);
        String body = json.toString();

        if (StringUtils.isEmpty(body)) {
            throw new JSONException("GetItemsMessageRequest to json error!");
        }

        Logger.debug("oneclickpay", "GetItemsMessageRequest body length:" + body.length());

        try {
            // Config.desKey is read when getBody runs, not at construction, so it must be set by
            // that time.
            return DesProxy.encryptWithKey(body, Config.desKey);
        } catch (Exception e) {
            throw new PayException("GetItemsMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString()
    {
        return "GetItemsMessageRequest [CardNum=" + this.cardNum + ", CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
