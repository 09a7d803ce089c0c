package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.ui.dialog.LoginDialog;

import java.util.ArrayList;

/**
 * The pay SDK's account hub: the login and register dialogs and the silent logins of the pay session, each through
 * the passport session of OpenIdSTask, and the facts of the user signed in. A result is 0 (signed in), 2 (the user
 * cancelled) or another code (refused: the server's RetCode, or the client's -2 no network, -99 no reply, -1
 * unreadable reply, 996 reply signature refused). A dialog stays open after a refusal, showing its message.
 */
public class IpayAccountApi {
	/** Where the current login was started. */
	public enum LOGIN_FROM_TYPE {
		LOGIN_UI, PAY_HUB, START_PAY, PRE_GETTING_DATA
	}

	private static final IpayAccountApi INSTANCE = new IpayAccountApi();

	public LOGIN_FROM_TYPE mLoginFrom = LOGIN_FROM_TYPE.LOGIN_UI;
	public String mUserName = "";
	/** The balance in tenths of the displayed coin. */
	public int mBalance;
	public long mUserID;
	/** Whether the account is a registered one (name and password), not the terminal's own. */
	public boolean mIsActive;

	public static IpayAccountApi getInstance() {
		return INSTANCE;
	}

	/** The game's login dialog, which only its buttons answer when isAutolog; the result carries the user id. */
	public void loginUI(Activity activity, IAccountExCallback callback, boolean isAutolog) {
		mLoginFrom = LOGIN_FROM_TYPE.LOGIN_UI;
		LoginDialog dialog = new LoginDialog(activity, isAutolog);
		dialog.setLoginListener(new LoginFormListener(activity, dialog, callback));
	}

	/** The login dialog of the pay screens' account page. */
	public void loginUIInPayHub(Activity activity, IAccountExCallback callback) {
		mLoginFrom = LOGIN_FROM_TYPE.PAY_HUB;
		LoginDialog dialog = new LoginDialog(activity, false);
		dialog.setLoginListener(new LoginFormListener(activity, dialog, callback));
	}

	/**
	 * The register dialog (context is an activity): only its buttons answer it when isNeedNoRegister, and it has one
	 * register button when isUnionOperator. A new account is signed in at once.
	 */
	public void RegisterUI(Context context, IAccountCallback callback, boolean isNeedNoRegister,
			boolean isUnionOperator) {
		LoginDialog dialog = new LoginDialog(context, isNeedNoRegister, isUnionOperator);
		dialog.setRegisterListener(new RegisterFormListener((Activity) context, dialog, callback));
	}

	/** The pay session's login, with a progress dialog and no form. */
	public void Login4PayHub(Activity activity, IAccountCallback callback) {
		mLoginFrom = LOGIN_FROM_TYPE.START_PAY;
		silentLogin(activity, new AccountSessionListener(activity, "正在登录...", null, null, callback, null));
	}

	/** The preload's login (PayProxy.preGettingData), with nothing shown. */
	public void Login4PreGettingData(Activity activity, IAccountCallback callback) {
		mLoginFrom = LOGIN_FROM_TYPE.PRE_GETTING_DATA;
		silentLogin(activity, new AccountSessionListener(activity, null, null, null, callback, null));
	}

	/** Signs in the last remembered account with its credential, else the terminal's own account. */
	private void silentLogin(Activity activity, OpenIdSTask.BegSessionListener listener) {
		OpenIdSTask task = OpenIdSTask.getInstance();
		ArrayList<AccountBean> accounts = AccountCacheHelper.getInstance().getAccountList(activity);
		if (!accounts.isEmpty() && !TextUtils.isEmpty(accounts.get(0).getUserDc())) {
			task.requestType = OpenIdSTask.USER_DC_LOGIN;
			task.mUserName = accounts.get(0).getUsername();
			task.userDc = accounts.get(0).getUserDc();
		} else {
			task.requestType = OpenIdSTask.USER_TERMINALID_LOGIN;
		}
		task.userLogin(activity, listener, null);
	}

	/** The login dialog's sign-in: with the remembered credential when passwordSaved, else with the password. */
	void signIn(Activity activity, LoginDialog dialog, String user, String password, boolean passwordSaved,
			IAccountExCallback callback) {
		OpenIdSTask task = OpenIdSTask.getInstance();
		task.mUserName = user;
		if (passwordSaved) {
			task.requestType = OpenIdSTask.USER_DC_LOGIN;
			task.userDc = password;
		} else {
			task.requestType = OpenIdSTask.USER_PWD_LOGIN;
			task.mUserPwd = password;
		}
		task.userLogin(activity, new AccountSessionListener(activity, "正在登录...", "登录失败", dialog, null, callback),
				null);
	}
}
