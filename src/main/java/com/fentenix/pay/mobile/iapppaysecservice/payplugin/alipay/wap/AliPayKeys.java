package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

/** The Alipay settings of the WAP request being made (AliPayCallback copies them from the config). */
public final class AliPayKeys {
	public static String partner;
	public static String publicKey;
	public static String privateKey;
	public static String sellerId;
	public static String signType;
	public static String inputCharset = "utf-8";
}
