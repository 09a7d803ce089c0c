package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * The end of one payment: code 1001 paid (confirmed by the server), 1002 failed, 1003 cancelled in the plug-in,
 * 1004 the result query given up, 10031 the user left a web pay page, 10032 order or network failure; the server's
 * pay id and the user's balance (0 when unknown).
 */
public interface PayPluginListener {
	void onPayResult(int code, String payTransId, int balance);
}
