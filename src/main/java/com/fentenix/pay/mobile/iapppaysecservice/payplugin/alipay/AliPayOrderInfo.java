package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/** What an Alipay order is for: its title and detail, which make the order's description. */
public final class AliPayOrderInfo {
	public String title;
	public String detail;

	public AliPayOrderInfo(String title, String detail) {
		this.title = title;
		this.detail = detail;
	}
}
