/*
 * Passes the SDK's exit confirmation to the game callback as a finished exit with code 0; the case
 * where no third-party exit dialog exists is ignored.
 */
package cn.draritro.commonsdk.adapter;

import com.sandglass.game.interf.SGExitCallbackInf;

class ExitCallback implements SGExitCallbackInf {
    final SandglassSdkAdapter sdk;

    ExitCallback(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void onExit() {
        // 退出回调触发后触发
        sdk.callBack.exitViewOnFinish("游戏退出", 0);
    }

    @Override
    public void onNo3rdExiterProvide() {
        // 退出回调触发后触发

    }

}
