/*
 * Sends the role data of the Lenovo player named by LenovoChannel.uid to the platform server on a
 * worker thread. LenovoChannel.channelName is the channel, and the seconds are counted since
 * LenovoChannel.loginTime.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class LenovoExtendDataTask implements Runnable {
    final LenovoChannel owner;
    final Activity activity;
    final CommonSdkExtendData extendData;

    LenovoExtendDataTask(LenovoChannel lenovoChannel, Activity activity, CommonSdkExtendData extendData) {
        owner = lenovoChannel;
        this.activity = activity;
        this.extendData = extendData;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        // These are elapsed milliseconds; the integer division below keeps whole seconds, so
        // 59,999 ms is sent as "59".
        long ts = System.currentTimeMillis() - LenovoChannel.loginTime;
        ChannelDispatcher.getInstance(activity).submitExtendData(LenovoChannel.uid, extendData,
                ts / 1000 + "", LenovoChannel.channelName);
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
