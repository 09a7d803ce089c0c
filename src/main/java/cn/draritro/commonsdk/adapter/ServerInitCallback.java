/*
 * Shows the server-initialization result as a toast prefixed with "InitServer Result:", without
 * telling the game callback. SandglassSdkAdapter.initServer creates it after a verified login.
 */
package cn.draritro.commonsdk.adapter;

import android.os.Bundle;

import com.sandglass.game.interf.SGCommonResult;
import com.sandglass.game.model.SGResult;
import com.sandglass.sdk.utils.SGToast;

class ServerInitCallback extends SGCommonResult {
    final SandglassSdkAdapter sdk;

    ServerInitCallback(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void onComplete(SGResult result, Bundle params) {
        SGToast.showMessage(sdk.activity, "InitServer Result:" + result.getMsgLocal());
    }

}
