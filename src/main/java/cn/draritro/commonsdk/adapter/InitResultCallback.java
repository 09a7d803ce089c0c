/*
 * Handles the SDK's init result by toasting its message, but only when the result is present and
 * OK. A null or failed result is dropped without telling the game.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Bundle;

import com.sandglass.game.interf.SGCommonResult;
import com.sandglass.game.model.SGResult;
import com.sandglass.sdk.utils.SGToast;

class InitResultCallback extends SGCommonResult {
    final SandglassSdkAdapter sdk;

    InitResultCallback(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void onComplete(SGResult result, Bundle params) {
        // 初始化完成后回调
        if (result != null) {
            if (result.isOK()) { // 如果初始化成功
                SGToast.showMessage(sdk.activity, result.getMsg());
            }
        }
    }

}
