/*
 * Reports a level for LenovoChannel.uid under LenovoChannel.channelName to the platform server.
 * The owner supplies only the activity for the dispatcher.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class LenovoLevelReportTask implements Runnable {
    final LenovoChannel owner;

    final int level;

    LenovoLevelReportTask(LenovoChannel lenovoChannel, int level) {
        owner = lenovoChannel;
        this.level = level;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        ChannelDispatcher.getInstance(owner.activity).reportLevel(LenovoChannel.uid, level,
                LenovoChannel.channelName);
        // Sets the shared static flag PhoneInfoUtil.isFirst once the report has been sent.
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
