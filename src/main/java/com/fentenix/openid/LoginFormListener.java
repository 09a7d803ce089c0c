package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.ui.dialog.LoginDialog;

/**
 * The login dialog's actions: 0 signs in, 1 opens the register dialog (a new account signed in there ends this
 * login too), 2 (back) cancels.
 */
final class LoginFormListener implements LoginDialog.LoginCallback, IAccountCallback {
	final Activity activity;
	final LoginDialog dialog;
	final IAccountExCallback callback;

	LoginFormListener(Activity activity, LoginDialog dialog, IAccountExCallback callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void login(int action, String user, String password, boolean passwordSaved) {
		if (action == 0) {
			IpayAccountApi.getInstance().signIn(activity, dialog, user, password, passwordSaved, callback);
		} else if (action == 1) {
			IpayAccountApi.getInstance().RegisterUI(activity, this, false, false);
		} else {
			dialog.dismissDialog();
			callback.onCallBack(2, "取消登录", 0);
		}
	}

	/** The register dialog's result. */
	@Override
	public void onCallBack(int code, String msg) {
		if (code == 0) {
			dialog.dismissDialog();
			callback.onCallBack(0, msg, IpayAccountApi.getInstance().mUserID);
		}
	}
}
