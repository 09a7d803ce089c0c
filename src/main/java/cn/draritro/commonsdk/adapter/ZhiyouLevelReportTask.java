/*
 * Reports a level for the owner's uid under "huanliu". The POST blocks, so the task runs on a
 * worker thread with a Looper of its own.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class ZhiyouLevelReportTask implements Runnable {
    final ZhiyouChannel owner;

    final int level;

    ZhiyouLevelReportTask(ZhiyouChannel zhiyouChannel, int level) {
        owner = zhiyouChannel;
        this.level = level;
    }

    @Override
    public void run() {
        // the report runs with its own Looper on this worker thread
        Looper.prepare();
        // ZhiyouLoginListener sets this uid on a successful login.
        ChannelDispatcher.getInstance(owner.activity).reportLevel(owner.uid, level, "huanliu");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
