/*
 * Bridges the Lenovo auth result to the channel: when it is valid, a LenovoLoginTask starts with
 * the logicSN; otherwise the channel reports login failure.
 */
package cn.draritro.commonsdk.adapter;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

class LenovoAuthListener implements LenovoGameApi.IAuthResult {
	final LenovoChannel channel;

	LenovoAuthListener(LenovoChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onFinished(boolean isValid, String logicSN) {
		if (isValid) {
			LenovoLoginTask task = new LenovoLoginTask(channel, logicSN);
			task.execute();
		} else {
			channel.notifyLoginFailed();
		}
	}
}
