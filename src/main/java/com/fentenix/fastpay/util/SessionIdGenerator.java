package com.fentenix.fastpay.util;

import java.util.UUID;

public final class SessionIdGenerator {
	/** A random client half of the session key, sent to the server as TempKey. */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
