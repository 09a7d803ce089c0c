package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Another name of StringUtil.formatUserName, kept for the screens that call it.
 */
public final class StringUtils {
	public static String formatUserName(String name) {
		return StringUtil.formatUserName(name);
	}
}
