/*
 * Handles the register dialog's answer. A decline dismisses the dialog and reports 2. A confirm
 * places the name and password on the shared OpenIdSTask and starts userRegister, whose outcome
 * comes back through AccountSessionListener.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.ui.dialog.LoginDialog;

/**
 * The register dialog's answer: registers the name and password and signs the new account in, or cancels (2).
 */
final class RegisterFormListener implements LoginDialog.RegisterListener {
	final Activity activity;
	final LoginDialog dialog;
	final IAccountCallback callback;

	RegisterFormListener(Activity activity, LoginDialog dialog, IAccountCallback callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void register(boolean confirmLogin, String username, String password) {
		if (!confirmLogin) {
			// Returns before any request is sent.
			dialog.dismiss();
			callback.onCallBack(2, "取消注册");
			return;
		}
		OpenIdSTask task = OpenIdSTask.getInstance();
		// Set on the singleton task, which the registration request reads.
		task.mUserName = username;
		task.mUserPwd = password;
		// With the dialog given, a refusal toasts the server's message, or "注册失败" when there is
		// none, and keeps the form open; a success dismisses the dialog and calls back.
		task.userRegister(activity,
				new AccountSessionListener(activity, "正在注册...", "注册失败", dialog, callback, null), callback);
	}
}
