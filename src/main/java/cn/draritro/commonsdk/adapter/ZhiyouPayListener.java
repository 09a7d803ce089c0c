/*
 * Turns the Zhiyou SDK's pay status into the game's pay result: SUCCESS is reported as 0, and
 * every other status as -2, failed or cancelled.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.zhiyou.common.OmnListener;

class ZhiyouPayListener implements OmnListener {
    final ZhiyouChannel owner;

    ZhiyouPayListener(ZhiyouChannel zhiyouChannel) {
        owner = zhiyouChannel;
    }

    @Override
    public void onFinished(int status) {
        // The status is logged under the tag "test" before any result is reported.
        LogUtil.log("test", "onPay status = " + status);
        if (status == OmnListener.SUCCESS) {
            CallbackUtil.notifyPayResult(owner.callback, 0);
        } else {
            CallbackUtil.notifyPayResult(owner.callback, -2);
        }
    }
}
