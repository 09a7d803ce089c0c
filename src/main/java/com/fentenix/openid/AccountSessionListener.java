package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.ui.dialog.LoginDialog;

/**
 * Ends one login or registration of IpayAccountApi: closes the progress dialog (shown when a message is given), then
 * gives the result to the callback. With a form dialog a success closes it, and a refusal shows its message and
 * leaves the form open for another try.
 */
final class AccountSessionListener extends OpenIdSTask.ProgressOnBegSessionListener {
	final Activity activity;
	final String failureText;
	final LoginDialog dialog;
	final IAccountCallback callback;
	final IAccountExCallback exCallback;

	AccountSessionListener(Activity activity, String progressText, String failureText, LoginDialog dialog,
			IAccountCallback callback, IAccountExCallback exCallback) {
		super(progressText == null ? null : activity, progressText);
		this.activity = activity;
		this.failureText = failureText;
		this.dialog = dialog;
		this.callback = callback;
		this.exCallback = exCallback;
	}

	@Override
	public void onAfterBegSession(int retcode, String msg, String signInfo) {
		super.onAfterBegSession(retcode, msg, signInfo);
		if (dialog != null) {
			if (retcode != 0) {
				Toast.makeText(activity, TextUtils.isEmpty(msg) ? failureText : msg, Toast.LENGTH_LONG).show();
				return;
			}
			dialog.dismiss();
		}
		if (callback != null) {
			callback.onCallBack(retcode, msg);
		}
		if (exCallback != null) {
			exCallback.onCallBack(retcode, msg, IpayAccountApi.getInstance().mUserID);
		}
	}
}
