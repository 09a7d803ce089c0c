package cn.draritro.commonsdk.util;

import android.app.Activity;

import cn.draritro.commonsdk.api.CommonSdkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands the channels' login and pay results to the game's callback. */
public class CallbackUtil {

    /** Login success; the message is a JSON object with uid, userName and channel. */
    public static void notifyLoginSuccess(Activity activity, String uid, String userName,
                                          String channel, final CommonSdkCallBack callBack) {
        final String msg;
        try {
            msg = new JSONObject().put("uid", uid).put("userName", userName).put("channel", channel)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        activity.runOnUiThread(() -> callBack.loginOnFinish(msg, 0));
    }

    /** Any other login result: -1 failed, 2 cancelled, -2 client missing. */
    public static void notifyLoginResult(Activity activity, final CommonSdkCallBack callBack,
                                         final int code) {
        final String msg = code == 2 ? "登录取消" : code == -2 ? "客户端未安装" : "登录失败";
        activity.runOnUiThread(() -> callBack.loginOnFinish(msg, code));
    }

    /** 0 paid; -2 failed or cancelled. */
    public static void notifyPayResult(CommonSdkCallBack callBack, int code) {
        callBack.payOnFinish(code == 0 ? "支付成功" : "支付失败", code);
    }
}
