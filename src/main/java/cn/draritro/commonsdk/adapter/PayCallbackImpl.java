package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.MathUtil;

import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;

/**
 * Unipay's answer to TencentSdk.pay: a paid purchase goes to the platform's handler as what 9000,
 * anything else (not paid, or a sign-in Unipay no longer takes) as the platform's errorCode.
 */
class PayCallbackImpl extends IUnipayServiceCallBackPro.Stub {
    final TencentSdk platform;

    PayCallbackImpl(TencentSdk platform) {
        this.platform = platform;
    }

    @Override
    public void onPayResult(int resultCode, int saveNum, String resultMsg) {
        // saveNum is game currency; at rate units a yuan it gives the yuan paid.
        LogUtil.log("Unipay " + platform.env + " order " + platform.orderId + ": " + resultCode + " "
                + resultMsg + ", " + saveNum + " at rate " + platform.rate + " = "
                + (platform.rate == 0 ? 0 : MathUtil.divide(saveNum, platform.rate)) + " yuan");
        platform.handler.sendEmptyMessage(resultCode == 0 ? 9000 : platform.errorCode);
    }

    @Override
    public void onNeedLogin() {
        LogUtil.log("Unipay " + platform.env + " order " + platform.orderId + ": login needed");
        platform.handler.sendEmptyMessage(platform.errorCode);
    }
}
