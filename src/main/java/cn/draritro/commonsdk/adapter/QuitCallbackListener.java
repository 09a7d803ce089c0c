package cn.draritro.commonsdk.adapter;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

class QuitCallbackListener implements LenovoGameApi.IAuthResult {
    final LenovoChannel channel;

    QuitCallbackListener(LenovoChannel lenovoChannel) {
        channel = lenovoChannel;
    }

    /** Reports exit code 0 once the player confirmed the SDK's exit. */
    @Override
    public void onFinished(boolean ok, String data) {
        if (ok) {
            channel.callBack.exitViewOnFinish("游戏退出", 0);
        }
    }
}
