/*
 * Maps the Lenovo pay result code to the channel's pay callback. 1001 reports 0 and every other
 * code reports -2; 1003 is logged as a cancel and the rest as a failure.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

class LenovoPayListener implements LenovoGameApi.IPayResult {
	final LenovoChannel channel;

	LenovoPayListener(LenovoChannel lenovo) {
		channel = lenovo;
	}

	@Override
	public void onPayResult(int resultCode, String signType, String resultInfo) {
		if (1001 == resultCode) {
			CallbackUtil.notifyPayResult(channel.callBack, 0);
		} else if (1003 == resultCode) {
			CallbackUtil.notifyPayResult(channel.callBack, -2);
			LogUtil.log("return cancel");
		} else {
			LogUtil.log("支付失败");
			CallbackUtil.notifyPayResult(channel.callBack, -2);
		}
	}
}
