package com.fentenix.mpay.ifmgr;

/**
 * The pay result handed back to the host: 1001 paid, 1003 cancelled, other codes failed.
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
