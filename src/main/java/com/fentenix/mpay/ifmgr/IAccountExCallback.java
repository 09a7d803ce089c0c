package com.fentenix.mpay.ifmgr;

/**
 * An account result as IAccountCallback gives it, with the user id of the account signed in.
 */
public interface IAccountExCallback {
	void onCallBack(int resultCode, String resultMessage, long userId);
}
