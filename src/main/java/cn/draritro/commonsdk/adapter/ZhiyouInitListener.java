package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.api.CommonSdkCallBack;

import com.zhiyou.common.OmnInitListener;

class ZhiyouInitListener implements OmnInitListener {
    final ZhiyouChannel owner;
    final CommonSdkCallBack callback;

    ZhiyouInitListener(ZhiyouChannel zhiyouChannel, CommonSdkCallBack callback) {
        owner = zhiyouChannel;
        this.callback = callback;
    }

    @Override
    public void onSwitchAccount() {
        callback.ReloginOnFinish("切换账号成功", 0);

    }

    @Override
    public void onFinished(int status) {
        if (status == 1) {
            callback.initOnFinish("初始化成功", 0);
        } else if (status == 3) {
            callback.initOnFinish("初始化失败", -1);
        }
    }

}
