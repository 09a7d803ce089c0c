package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.ui.dialog.PayAlertDialog;

/**
 * Checks, before Alipay's app is paid with, that the config's Alipay public key can check the app's result; without
 * it the user is told, and another pay type may be chosen.
 */
final class PayParamChecker {
	private final Activity activity;

	PayParamChecker(Activity activity) {
		this.activity = activity;
	}

	boolean check() {
		if (PayResultChecker.publicKey(PayPluginManager.getInstance(activity).getConfig().publicKey) != null) {
			return true;
		}
		new PayAlertDialog.Builder(activity).setTitle("提示").setMessage("支付宝参数错误，请选择其他支付方式。")
				.setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).create();
		return false;
	}
}
