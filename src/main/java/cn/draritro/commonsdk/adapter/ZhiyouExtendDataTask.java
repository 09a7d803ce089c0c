/*
 * Sends a Zhiyou role's data, under the channel tag "huanliu", to the platform server on a worker
 * thread. It uses the uid stored on the owner and the seconds since ZhiyouChannel.loginTime.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class ZhiyouExtendDataTask implements Runnable {
    final ZhiyouChannel owner;
    final CommonSdkExtendData extendData;
    final Activity activity;

    ZhiyouExtendDataTask(ZhiyouChannel zhiyouChannel, CommonSdkExtendData extendData, Activity activity) {
        owner = zhiyouChannel;
        this.extendData = extendData;
        this.activity = activity;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        // After the division below these become whole seconds since login: 125,400 ms is sent as
        // "125".
        long ts = System.currentTimeMillis() - ZhiyouChannel.loginTime;
        ChannelDispatcher.getInstance(activity).submitExtendData(owner.uid, extendData,
                ts / 1000 + "", "huanliu");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
