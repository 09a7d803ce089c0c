/*
 * Receives the Zhiyou SDK's login result. Success with a non-empty user id stores that id on the
 * owner and reports the login to the game; anything else reports code -1, login failed.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.util.CallbackUtil;

import com.zhiyou.common.OmnListener;
import com.zhiyou.common.UserData;
import com.zhiyou.proxy.SdkProxy;

class ZhiyouLoginListener implements OmnListener {
    final ZhiyouChannel owner;
    final Activity activity;

    ZhiyouLoginListener(ZhiyouChannel zhiyouChannel, Activity activity) {
        owner = zhiyouChannel;
        this.activity = activity;
    }

    @Override
    public void onFinished(int status) {
        UserData user = SdkProxy.getInstance().getUserData();
        if (status == OmnListener.SUCCESS && !TextUtils.isEmpty(user.getId())) {
            owner.uid = user.getId();
            // Concatenating "" turns a null user name into the text "null".
            CallbackUtil.notifyLoginSuccess(activity, owner.uid, user.getName() + "",
                    "huanliu", owner.callback);
        } else {
            CallbackUtil.notifyLoginResult(activity, owner.callback, -1);
        }
    }
}
