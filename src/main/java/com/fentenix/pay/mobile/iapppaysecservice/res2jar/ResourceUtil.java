package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

/**
 * The pay SDK's texts by name: the app's string resources (res/values/pay.xml), found with getIdentifier once init
 * has given the context. A name that is not there gives the name itself.
 */
public final class ResourceUtil {
	private static Context context;

	public static void init(Context context) {
		ResourceUtil.context = context.getApplicationContext();
	}

	/** The string of the name, formatted with the args. */
	public static String getString(String name, Object... args) {
		int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id, args);
	}
}
