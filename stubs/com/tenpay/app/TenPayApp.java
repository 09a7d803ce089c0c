/*
 * Stand-in for TenPay's app (outside code, not had here), which pays a TenPay order given by its token and answers
 * the caller's handler with the message `what` holding the JSON {"statusCode", "info", "result"}: "0" paid (only once
 * a test calls setPaid(true)); otherwise "66200003", the user left the app without paying.
 */
package com.tenpay.app;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class TenPayApp {
    private static volatile boolean paid;

    /** For a test: the user pays (true) or leaves unpaid (false) from now on. */
    public static void setPaid(boolean paid) {
        TenPayApp.paid = paid;
    }

    public static void pay(Activity activity, String tokenId, Handler handler, int what) {
        try {
            JSONObject answer = new JSONObject().put("statusCode", paid ? "0" : "66200003")
                    .put("info", paid ? "支付成功" : "用户取消支付").put("result", paid ? "pay_result=0&token_id=" + tokenId : "");
            handler.obtainMessage(what, answer.toString()).sendToTarget();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
