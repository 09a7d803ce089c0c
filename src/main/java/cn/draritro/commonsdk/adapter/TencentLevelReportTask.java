package cn.draritro.commonsdk.adapter;

import android.os.Looper;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/** Reports the logged-in QQ/WeChat player's level to the platform server. */
class TencentLevelReportTask implements Runnable {
    final TencentSdk platform;

    final int level;

    TencentLevelReportTask(TencentSdk tencentSdk, int level) {
        platform = tencentSdk;
        this.level = level;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        if (TencentSdk.qqUser == null || TextUtils.isEmpty(TencentSdk.qqUser.openid)) {
            // Like submitExtendData, nothing is reported without a logged-in openid.
            LogUtil.log("level " + level + " not reported: not logged in");
            return;
        }
        ChannelDispatcher.getInstance(platform.activity).reportLevel(TencentSdk.qqUser.openid, level, "yaowanqq");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
