package com.fentenix.fastpay.util;

public final class NumberParser {
	/** The number in s, or 0 when s is null or not a number. */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
