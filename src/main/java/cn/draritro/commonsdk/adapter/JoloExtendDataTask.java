/*
 * Sends the current role data of the logged-in Jolo player to the platform server on a worker
 * thread. It is tagged with the channel "jolo" and the seconds since JoloChannel.loginTime.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class JoloExtendDataTask implements Runnable {
    final JoloChannel owner;
    final Activity activity;
    final CommonSdkExtendData extendData;
    JoloExtendDataTask(JoloChannel joloChannel, Activity activity, CommonSdkExtendData extendData) {
        owner = joloChannel;
        this.activity = activity;
        this.extendData = extendData;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        // These are milliseconds since login, cut to whole seconds below by integer division:
        // 90,500 ms is sent as "90".
        long ts=System.currentTimeMillis()-JoloChannel.loginTime;
        ChannelDispatcher.getInstance(activity).submitExtendData(JoloChannel.currentUser.getUserId(),
                extendData,ts / 1000+"","jolo");
        PhoneInfoUtil.isFirst=true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
