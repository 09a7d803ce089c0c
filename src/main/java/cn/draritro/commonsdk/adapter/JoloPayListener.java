/*
 * Maps the JoloPay result Intent to a pay result code on the owning channel's callback: 0 when an
 * order string came back and -2 in every other case.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.jolo.jolopay.JoloPay;

class JoloPayListener implements JoloPay.onPayResult {
    final JoloChannel owner;
    JoloPayListener(JoloChannel joloChannel) {
        owner = joloChannel;
    }

    @Override
    public void onPay(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String resultOrder = data.getStringExtra("pay_resp_order");
            String resultSign = data.getStringExtra("pay_resp_sign");
            LogUtil.log("test", "resultOrder = " + resultOrder);
            LogUtil.log("test", "resultSign = " + resultSign);
            // Only the returned order string decides success; the signature is logged but not
            // checked.
            if (!TextUtils.isEmpty(resultOrder)) {
                CallbackUtil.notifyPayResult(owner.callback, 0);
            } else {
                CallbackUtil.notifyPayResult(owner.callback, -2);
            }
        } else {
            CallbackUtil.notifyPayResult(owner.callback, -2);
        }
    }
}
