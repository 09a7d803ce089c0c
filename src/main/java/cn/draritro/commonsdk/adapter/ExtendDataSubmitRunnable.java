package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class ExtendDataSubmitRunnable implements Runnable {
    final SandglassSdkAdapter sdk;
    final Activity activity;
    final CommonSdkExtendData extendData;

    ExtendDataSubmitRunnable(SandglassSdkAdapter adapter, Activity activity, CommonSdkExtendData data) {
        sdk = adapter;
        this.activity = activity;
        extendData = data;
    }

    @Override
    public void run() {
        // Gives this worker thread a looper for code that needs one. It is quit before
        // Looper.loop() below, so the loop returns and the thread ends after the submission.
        Looper.prepare();
        // Example: 90,500 ms after startTime gives "90", since integer division drops the
        // fraction.
        long createTime = (System.currentTimeMillis() - SandglassSdkAdapter.startTime) / 1000;
        // 提交角色数据
        ChannelDispatcher
                .getInstance(activity).submitExtendData(SandglassSdkAdapter.userId, extendData,
                createTime + "", "linyou");
        PhoneInfoUtil.isFirst = true;
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
