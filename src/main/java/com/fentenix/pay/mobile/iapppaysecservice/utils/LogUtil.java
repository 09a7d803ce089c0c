package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Another name of Logger.log, kept for the screens that call it.
 */
public final class LogUtil {
	public static void log(String msg) {
		Logger.log(msg);
	}
}
