/*
 * Runs on the handler's looper and turns two kinds of message into a sendResult call on the owner.
 * A what 100 message carries a JSON string with statusCode, info and result, and a what 1004
 * message carries an Integer return code posted by TenPayRetryListener. Each early return sends
 * its own result code, while each break falls through to a shared 1002 at the end. Any other what
 * value sends nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财付通支付结果处理
 */
final class TenPayHandler extends Handler {
    /**
     * Turns TenPay result messages into one final status passed to TenPayPayment.sendResult.
     */
    final TenPayPayment owner;

    TenPayHandler(TenPayPayment payment) {
        this.owner = payment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                String result = (String) msg.obj;
                JSONObject object;
                String code = null;
                String info = null;
                String result2 = null;
                try {
                    // getString throws when any of the three keys is missing, so such a message
                    // reaches the catch and ends as 1002.
                    object = new JSONObject(result);
                    code = object.getString("statusCode");
                    info = object.getString("info");
                    result2 = object.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
                Logger.debug("ret = statusCode = " + code + ", info = " + info
                        + ", result = " + result2);

                // For example, statusCode "0" sends 1001, "66200003" sends 1003 without an error
                // text, and "123" passes info to onPayError and then sends 1003.
                if ("0".equals(code)) {// 正确返回
                    // 支付成功，向服务器获取支付结果
                    EventReporter.reportEvent("22404", null);
                    Logger.debug("TenPay pay finish and start query PayResult");
                    owner.sendResult(owner.payTransId, 1001);
                    return;
                } else if ("66200003".equals(code)) {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("retcode", code);
                    EventReporter.reportEvent("22406", parms);
                    owner.sendResult(owner.payTransId, 1003);
                    return;
                } else if (!"66200003".equals(code)
                        && !TextUtils.isEmpty(code)) {
                    EventReporter.reportEvent("22407", null);
                    owner.onPayError(info);
                    owner.sendResult(owner.payTransId, 1003);
                    return;
                }
                // 返回码为空
                Map<String, String> parms = new HashMap<>();
                parms.put("retcode", code);
                EventReporter.reportEvent("22406", parms);
                break;
            case 1004: {
                // The cast needs msg.obj to be an Integer; a retry after code -1 sends 10032,
                // while a code outside the five listed sends 1002.
                int statusCode = (Integer) msg.obj;
                // 网络异常
                if (statusCode == -2 || statusCode == -1 || statusCode == -99
                        || statusCode == 10032 || statusCode == 217) {
                    owner.sendResult(owner.payTransId, 10032);
                    return;
                }
                break;
            }
            default:
                return;
        }
        owner.sendResult(owner.payTransId, 1002);
    }
}
