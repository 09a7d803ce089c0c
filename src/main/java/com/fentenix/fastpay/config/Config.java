package com.fentenix.fastpay.config;

/**
 * State of the one-click session: the token and key of the begun session (cleared when it ends), the
 * 3DES key of the message bodies and the order being paid.
 */
public final class Config {
	/** TokenID of the begun session, sent in every later request header. */
	public static String tokenId;
	/** Client half plus the server's TempKey; the key of every Body-Sign. */
	public static String sessionKey;
	public static Object sessionData;
	/** 3DES key of every body after BegSession: the finished session key. */
	public static String desKey;
	/** The one-click order being paid. */
	public static String orderId;
}
