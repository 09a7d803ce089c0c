/*
 * Maps the SDK result of a fixed-price payment onto the game callback: an OK result reports code
 * 0, and any other result reports -2. SandglassSdkAdapter.payFixed creates one for each payment.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.CallbackUtil;

import com.sandglass.game.interf.SGPayCallBackInf;
import com.sandglass.game.model.SGResult;

class FixedPayCallback implements SGPayCallBackInf {
    final SandglassSdkAdapter sdk;

    FixedPayCallback(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void onPay(SGResult result) {
        // 支付结果回调方法
        if (result.isOK()) {
            // 支付成功后响应
            CallbackUtil.notifyPayResult(sdk.callBack, 0);

        } else {
            // 支付失败
            CallbackUtil.notifyPayResult(sdk.callBack, -2);
        }

    }

}
