/*
 * Turns a message into the pay result given to the channel callback: what equal to 9000 reports
 * code 0, and any other what reports -2.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Handler;
import android.os.Message;

import cn.draritro.commonsdk.util.CallbackUtil;

class CallbackHandler extends Handler {
    CallbackHandler(TencentSdk platform){
        this.platform=platform;
    }
    final TencentSdk platform;
    @Override
    public void handleMessage(Message message) {
        if (message.what == 9000) {
            CallbackUtil.notifyPayResult(platform.callBack, 0);
        }else{
            CallbackUtil.notifyPayResult(platform.callBack, -2);
        }
    }
}
