package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class ConfigFlags {
	/** Whether the screens use their wide layout (four value columns in the charge view). */
	public static boolean wideLayout = false;
}
