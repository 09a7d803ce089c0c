/*
 * Turns login view callbacks into login results for the LoginManager's activity and callback: a
 * cancel reports 2 and a failure reports -1. On success the JSON reply is copied into the
 * manager's code, userId, registTime, password and channelId fields, and then the token is passed
 * to LoginManager.onTokenReceived.
 */
package cn.draritro.commonsdk.adapter;

import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.lewanduo.sdk.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStateHandler implements LoginView.LoginStateInfo {

	final LoginManager loginHelper;

	public LoginStateHandler(LoginManager loginManager) {
		this.loginHelper = loginManager;
	}

	@Override
	public void onLoginCancel() {
		LogUtil.log("登录取消");
		CallbackUtil.notifyLoginResult(LoginManager.getActivity(loginHelper),
				LoginManager.getCallBack(loginHelper), 2);
	}

	@Override
	public void onLoginFailed(String error) {
		CallbackUtil.notifyLoginResult(LoginManager.getActivity(loginHelper),
				LoginManager.getCallBack(loginHelper), -1);
		LogUtil.log("登录失败回调,错误信息="+error);
	}

	@Override
	public void onLoginSuccess(String loginInfo) {
		// the response carries the password and token, so it is not logged
		LogUtil.log("登录成功回调 , 服务器返回数据 = ");
		// getString throws when any key is missing, userName included; the catch then reports -1
		// and skips onTokenReceived, while fields set before the missing key stay assigned.
		try {
			JSONObject jsonObject = new JSONObject(loginInfo);
			loginHelper.code = jsonObject.getString("code");
			loginHelper.userId = jsonObject.getString("userId");
			String username = jsonObject.getString("userName");

			loginHelper.registTime = jsonObject.getString("registTime");
			loginHelper.password = jsonObject.getString("password");
			String token = jsonObject.getString("token");
			loginHelper.channelId = jsonObject.getString("channelId");
			LoginManager.onTokenReceived(loginHelper, token);
		} catch (JSONException e) {
			CallbackUtil.notifyLoginResult(LoginManager.getActivity(loginHelper),
					LoginManager.getCallBack(loginHelper),
					-1);
		}
	}

}
