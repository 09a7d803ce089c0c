package com.fentenix.mpay.ifmgr;

/**
 * An account (login or registration) result: 0 success, 2 cancelled by the user, other codes failed.
 */
public interface IAccountCallback {
	void onCallBack(int resultCode, String resultMessage);
}
