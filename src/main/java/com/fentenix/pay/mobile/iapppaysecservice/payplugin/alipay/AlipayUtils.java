package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a pay app (Alipay's or TenPay's) is on the device. */
public final class AlipayUtils {
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
