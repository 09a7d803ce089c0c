package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

/** Submits the role data of the logged-in QQ/WeChat player (TencentSdk checks the login). */
class TencentExtendDataTask implements Runnable {
    final TencentSdk platform;
    final Activity activity;
    final CommonSdkExtendData extendData;

    TencentExtendDataTask(TencentSdk tencentSdk, Activity activity, CommonSdkExtendData extendData) {
        platform = tencentSdk;
        this.activity = activity;
        this.extendData = extendData;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        // TencentSdk keeps no login time, so the seconds are those of the epoch, as linyou sends them.
        long seconds = System.currentTimeMillis() / 1000;
        ChannelDispatcher.getInstance(activity).submitExtendData(TencentSdk.qqUser.openid, extendData,
                seconds + "", "yaowanqq");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
