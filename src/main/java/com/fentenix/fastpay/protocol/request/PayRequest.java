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
    public ArrayList bankCardCheckList;

    public PayRequest()
    {
        super(4);
    }

    @Override
    public final String getBody() throws JSONException, PayException {
        JSONObject localJSONObject = new JSONObject();

        if (!StringUtils.isEmpty(this.bindId))
            localJSONObject.put("BindID", this.bindId);
        if (this.bankCardCheckList != null)
            localJSONObject.put("BankCard_CheckList", toJsonArray(this.bankCardCheckList));

        String str = localJSONObject.toString();

        if (StringUtils.isEmpty(str)) {
            throw new JSONException("PayMessageRequest to json error!");
        }

        Logger.debug("oneclickpay", "PayMessageRequest body length:" + str.length());
        try {
            return DesProxy.encryptWithKey(str, Config.desKey);
        } catch (Exception e) {
            throw new PayException("PayMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString() {
        return "PayMessageRequest [BindID=" + this.bindId + ", BankCardCheckList=" + this.bankCardCheckList + ", CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
