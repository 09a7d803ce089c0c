/*
 * Builds the request that opens a session. The constructor records a temporary key and the key
 * sequence from DesProxy.getKeySeq. getBody wraps the key in a one-field JSON object and encrypts
 * it with that stored sequence. Unlike the requests that encrypt with Config.desKey, nothing here
 * depends on a key already being held in Config.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.message.BaseMessage;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.fastpay.exception.PayException;

public final class BegSessionRequest extends BaseMessage
{
    // 临时密钥
    public String tempKey;

    public BegSessionRequest(String key)
    {
        super(1);
        // The sequence is captured once here, and getBody reuses this stored value instead of
        // asking DesProxy again.
        this.keySeq = DesProxy.getKeySeq();
        this.tempKey = key;
    }

    @Override
    public final String getBody() throws JSONException, PayException {
        // An empty key fails fast with a JSONException before any JSON is built.
        if (StringUtils.isEmpty(tempKey)){
            throw new JSONException("BegSessionMessageRequest's TempKey is null");
        }
        JSONObject json = new JSONObject();
        json.put("TempKey", this.tempKey);

        String body = json.toString();
        if (StringUtils.isEmpty(body)) {
            throw new JSONException("BegSessionMessageRequest to json error!");
        }
        // the body carries the temporary key, so only its length is logged
        Logger.debug("BegSessionMessageRequest", "BegSessionMessageRequest body length:" + body.length());

        try {
            return DesProxy.encryptWithKeySeq(body, keySeq);
        } catch (Exception e) {
            // Any encryption failure is rethrown as PayException, and the original exception is
            // not kept as its cause.
            throw new PayException("BegSessionMessageRequest rsa body error.");
        }
    }

    @Override
    public final String toString()
    {
        return "BegSessionMessageRequest [TempKey=" + this.tempKey + ", CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
