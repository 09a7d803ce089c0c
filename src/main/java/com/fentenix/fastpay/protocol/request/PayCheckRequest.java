/*
 * Builds the request that submits an SMS check code for the current order. The code given to the
 * constructor is wrapped in a RequestParam named SmsCheckCode and put in a one-element list. The
 * inherited toJsonArray turns that list into the BankCard_CheckList field, and the order id comes
 * from Config.orderId. The result is encrypted with Config.desKey.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.BaseMessage;
import com.fentenix.fastpay.message.RequestParam;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.DesProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.fastpay.exception.PayException;

public final class PayCheckRequest extends BaseMessage
{
    private String verifyCode;

    public PayCheckRequest(String verifyCode)
    {
        super(5);
        this.verifyCode = verifyCode;
    }

    @Override
    public final String getBody() throws JSONException, PayException
    {
        // verifyCode is not checked here, so a null or empty code is passed on to toJsonArray as
        // it is.
        RequestParam codeParam = new RequestParam();
        codeParam.name = "SmsCheckCode";
        codeParam.value = this.verifyCode;

        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(codeParam);

        JSONObject json = new JSONObject();
        json.put("BankCard_CheckList", toJsonArray(params));
        json.put("OrderID", Config.orderId);
        String body = json.toString();
        // the body carries the SMS check code, so only its length is logged
        Logger.debug("oneclickpay", "PayCheckMessageRequest body length:" + body.length());

        try {
            return DesProxy.encryptWithKey(body, Config.desKey);
        } catch (Exception e) {
            throw new PayException("PayCheckMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString()
    {
        return "GetCheckCodeMessageRequest [mVerifyCode=" + this.verifyCode + "]";
    }
}
