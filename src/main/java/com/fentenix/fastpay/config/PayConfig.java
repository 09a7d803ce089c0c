package com.fentenix.fastpay.config;

/** Values reported with the one-click statistics events. */
public final class PayConfig {
	/** PayChannelType of the order or the card's items. */
	public static int payChannelType;
	/** Statistics group of the pay session that started the one-click pay. */
	public static String groupId;
}
