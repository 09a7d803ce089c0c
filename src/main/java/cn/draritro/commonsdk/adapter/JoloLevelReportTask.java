/*
 * Reports a level for JoloChannel.currentUser to the platform server under "jolo". It runs on a
 * worker thread because the POST blocks.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class JoloLevelReportTask implements Runnable {
    final JoloChannel owner;

    final int level;

    JoloLevelReportTask(JoloChannel joloChannel, int level) {
        owner = joloChannel;
        this.level = level;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        ChannelDispatcher.getInstance(owner.activity).reportLevel(JoloChannel.currentUser.getUserId(),
                level,"jolo");
        PhoneInfoUtil.isFirst=true;
        // quitSafely comes before loop, so loop returns after any messages already due and the run
        // ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
