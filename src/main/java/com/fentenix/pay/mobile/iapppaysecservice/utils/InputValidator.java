package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Another name of StringUtil.isEmpty, kept for its caller.
 */
public final class InputValidator {
	public static boolean isEmpty(String text) {
		return StringUtil.isEmpty(text);
	}
}
