package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

public final class RandomKeyGenerator {
	private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A new session key: 24 random characters, the length of a DESede key. */
	public static String generate() {
		StringBuilder key = new StringBuilder(24);
		for (int i = 0; i < 24; i++) {
			key.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
		}
		return key.toString();
	}
}
