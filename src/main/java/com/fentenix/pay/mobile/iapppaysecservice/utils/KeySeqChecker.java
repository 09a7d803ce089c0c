package com.fentenix.pay.mobile.iapppaysecservice.utils;

public final class KeySeqChecker {
	/** Whether the terminal key exchange has given a server key sequence that this client holds. */
	public static boolean isLegal() {
		return CryptoConfig.getInstance().getSeqKey(CryptoConfig.getInstance().getServerKeySeq()) != null;
	}
}
