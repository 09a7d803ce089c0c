package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/** What a plug-in hands back in its message 9999 to PayLauncher's handler. */
public final class PayMessage {
	public boolean showVisitor;
	public boolean isRecharge;
	public int payType;
	public String payTransId;
	public String transId;
	/** 1001, 1002, 1003, 10031 or 10032 (PayPluginListener). */
	public int resultCode;
}
