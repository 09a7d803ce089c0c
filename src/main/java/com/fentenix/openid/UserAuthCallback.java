/*
 * Handles the sign-in reply. It copies the user's facts into IpayAccountApi and OpenIdSTask,
 * remembers the account when a name and credential are both known, and then reports 0 to the
 * listener.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserInfoResponse;

/**
 * The sign-in reply (0x8007): the user's id, name, balance and activity go to IpayAccountApi, and the account is
 * remembered with its UserDC for the next login.
 */
final class UserAuthCallback implements ResponseCallback {
	final OpenIdSTask task;
	final OpenIdSTask.BegSessionListener listener;
	final Activity activity;

	UserAuthCallback(OpenIdSTask task, OpenIdSTask.BegSessionListener listener, Activity activity) {
		this.task = task;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		// The server's code and message pass through unchanged, and nothing is stored.
		if (response.getRetCode() != 0) {
			listener.onAfterBegSession(response.getRetCode(), response.getErrorMsg(), null);
			return;
		}
		UserInfoResponse user = (UserInfoResponse) response;
		IpayAccountApi account = IpayAccountApi.getInstance();
		account.mUserID = user.userID;
		account.mUserName = user.loginName;
		account.mBalance = user.balance;
		// Only ifActive == 1 counts as registered; every other value means false.
		account.mIsActive = user.ifActive == 1;
		task.balance = user.balance;
		task.IFACTIVE = account.mIsActive;
		// A reply without UserDC falls back to task.userDc, the credential set on the task before
		// this sign-in.
		String userDc = TextUtils.isEmpty(user.userDC) ? task.userDc : user.userDC;
		// saveAccount moves this name to the front of the list and drops its older entry.
		if (!TextUtils.isEmpty(userDc) && !TextUtils.isEmpty(user.loginName)) {
			AccountCacheHelper.getInstance().saveAccount(activity, new AccountBean(user.loginName, userDc));
		}
		// Called last, so mUserID and the balance are already set when the callbacks read them.
		listener.onAfterBegSession(0, user.getErrorMsg(), null);
	}
}
