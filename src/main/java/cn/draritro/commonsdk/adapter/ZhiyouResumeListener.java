/*
 * Receives the Zhiyou SDK's resume status and only logs it under the tag "test"; nothing reaches
 * the game's callback.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.LogUtil;

import com.zhiyou.common.OmnListener;

class ZhiyouResumeListener implements OmnListener {
    final ZhiyouChannel owner;

    ZhiyouResumeListener(ZhiyouChannel zhiyouChannel) {
        owner = zhiyouChannel;
    }

    @Override
    public void onFinished(int status) {
        LogUtil.log("test", "onResume status = " + status);
    }
}
