package com.fentenix.oneclickpay;

/** Result of one one-click pay, as PayUtil.pay's caller receives it. */
public interface IPayCallBack {
	void paysucess();

	void payfailed(int code, String msg);

	void paycancel();
}
