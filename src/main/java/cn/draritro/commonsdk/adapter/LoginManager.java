package cn.draritro.commonsdk.adapter;

import android.app.Activity;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.util.CallbackUtil;

/**
 * One lewanduo login: keeps the activity and callback, and what LoginStateHandler reads from the
 * SDK's login reply. The SDK signed the user in itself, so its token ends the login with the user id
 * under the reply's channel id. Nothing in this program starts a lewanduo login yet.
 */
public class LoginManager {
    final Activity activity;
    final CommonSdkCallBack callBack;
    String code;
    String userId;
    String registTime;
    String password;
    String channelId;

    public LoginManager(Activity activity, CommonSdkCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    static Activity getActivity(LoginManager manager) {
        return manager.activity;
    }

    static CommonSdkCallBack getCallBack(LoginManager manager) {
        return manager.callBack;
    }

    static void onTokenReceived(LoginManager manager, String token) {
        CallbackUtil.notifyLoginSuccess(manager.activity, manager.userId, manager.userId,
                manager.channelId, manager.callBack);
    }
}
