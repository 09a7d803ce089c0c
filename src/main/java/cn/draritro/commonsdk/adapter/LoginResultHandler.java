/*
 * Turns the "ok" and "err" messages sent by AccountVerifyTask into login callbacks to the game.
 * "ok" reports success and passes the static userId as both ids, and anything else reports result
 * -1.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Handler;
import android.os.Message;

import cn.draritro.commonsdk.util.CallbackUtil;

class LoginResultHandler extends Handler {
    final SandglassSdkAdapter sdk;

    LoginResultHandler(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Expects msg.obj to be a String; a null obj or another type throws here.
        if(((String)msg.obj).equals("ok")) {
            // 登陆成功回调
            CallbackUtil.notifyLoginSuccess(sdk.activity, SandglassSdkAdapter.userId,
                    SandglassSdkAdapter.userId, "linyou", sdk.callBack);
        }
        else {
            CallbackUtil.notifyLoginResult(sdk.activity,
                    sdk.callBack,
                    -1);
        }
    }
}
