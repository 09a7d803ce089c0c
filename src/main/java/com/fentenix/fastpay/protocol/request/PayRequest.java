/*
 * Builds the payment request from two optional public fields that the caller sets after
 * construction. BindID is added only when bindId is not empty. BankCard_CheckList is added only
 * when bankCardCheckList is not null, converted by the inherited toJsonArray. The JSON is then
 * encrypted with Config.desKey.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.BaseMessage;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.fastpay.exception.PayException;

public final class PayRequest extends BaseMessage
{
    public String bindId;
    /**
     * Stays null unless the caller assigns it, and null means the field is left out of the body.
     */
    public ArrayList bankCardCheckList;

    public PayRequest()
    {
        super(4);
    }

    @Override
    public final String getBody() throws JSONException, PayException {
        JSONObject json = new JSONObject();

        // Both fields are optional, so with neither set the body is "{}", which passes the
        // emptiness check and is still encrypted.
        if (!StringUtils.isEmpty(this.bindId))
            json.put("BindID", this.bindId);
        if (this.bankCardCheckList != null)
            json.put("BankCard_CheckList", toJsonArray(this.bankCardCheckList));

        String body = json.toString();

        if (StringUtils.isEmpty(body)) {
            throw new JSONException("PayMessageRequest to json error!");
        }

        Logger.debug("oneclickpay", "PayMessageRequest body length:" + body.length());
        try {
            return DesProxy.encryptWithKey(body, Config.desKey);
        } catch (Exception e) {
            throw new PayException("PayMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString() {
        return "PayMessageRequest [BindID=" + this.bindId + ", BankCardCheckList=" + this.bankCardCheckList + ", CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
