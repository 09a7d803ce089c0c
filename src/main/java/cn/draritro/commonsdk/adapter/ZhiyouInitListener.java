/*
 * Reports SdkProxy init results to the game callback: SUCCESS maps to code 0 and FAILED to -1,
 * while any other status sends nothing.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.api.CommonSdkCallBack;

import com.zhiyou.common.OmnInitListener;
import com.zhiyou.common.OmnListener;

class ZhiyouInitListener implements OmnInitListener {
    final ZhiyouChannel owner;
    final CommonSdkCallBack callback;

    ZhiyouInitListener(ZhiyouChannel zhiyouChannel, CommonSdkCallBack callback) {
        owner = zhiyouChannel;
        this.callback = callback;
    }

    @Override
    public void onSwitchAccount() {
        // An account switch raised by the SDK is reported as a relogin with code 0.
        callback.ReloginOnFinish("切换账号成功", 0);

    }

    @Override
    public void onFinished(int status) {
        if (status == OmnListener.SUCCESS) {
            callback.initOnFinish("初始化成功", 0);
        } else if (status == OmnListener.FAILED) {
            callback.initOnFinish("初始化失败", -1);
        }
    }

}
