package cn.draritro.commonsdk.adapter;

import com.zhiyou.common.OmnListener;

class ZhiyouExitListener implements OmnListener {
    final ZhiyouChannel owner;

    ZhiyouExitListener(ZhiyouChannel zhiyouChannel) {
        owner = zhiyouChannel;
    }

    /** Reports exit code 0 once the player confirmed the exit dialog. */
    @Override
    public void onFinished(int status) {
        if (status == OmnListener.SUCCESS) {
            owner.callback.exitViewOnFinish("游戏退出", 0);
        }
    }
}
