/*
 * Runs the SDK's session setup and user login or registration through the shared OpenIdManager
 * singleton. userLogin and userRegister go straight to authenticate when the token is valid;
 * otherwise they start with initSdk, which first sends a terminal key request if the local key
 * sequence fails KeySeqChecker, or else calls beginSession directly. beginSession creates a random
 * session key and sends it RSA-encrypted. handleBegSession stores the returned token, then either
 * fetches a newer config or authenticates. authenticate encrypts credentials with that same
 * session key and picks registration or login from requestType, which lives on the singleton and
 * must be set before the flow starts.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomKeyGenerator;
import com.fentenix.pay.mobile.model.AccountParams;
import com.fentenix.pay.mobile.model.DeviceInfo;
import com.fentenix.pay.mobile.message.AuthRequest;
import com.fentenix.pay.mobile.message.ClientParamsRequest;
import com.fentenix.pay.mobile.message.ConfigVersionRequest;
import com.fentenix.pay.mobile.message.EmptyBodyRequest;
import com.fentenix.pay.mobile.message.TerminalKeyRequest;
import com.fentenix.pay.mobile.message.UserParamRequest;
import com.fentenix.pay.mobile.response.ConfigResponse;

import java.util.HashMap;

/**
 * 开放平台SDK中初始化会话处理类，SDK初始化会话分为以下几步：<br>
 * 1.init() <br>
 * 2.begSession() <br>
 * 3.userAuth() <br>
 * -----SDK封装好了以上接口 ---
 */
public class OpenIdSTask {

	
	   /**
	    * Log tag used by authenticate; the other methods log under the literal "StartTask".
	    */
	   static final String TAG = OpenIdSTask.class.getSimpleName();
	   /**
	    * Lazily created by getInstance, so requestType and the credential fields are shared by
	    * every caller.
	    */
	   private static OpenIdSTask instance;

	    // 当前使用的配置版本
	    String configVersion;
	    
	    /**
	     * These codes are the values of requestType that authenticate switches on.
	     */
	    public static final int USER_PWD_LOGIN = 1;//密码登录
	    public static final int USER_DC_LOGIN = 2; //证书登录
	    public static final int USER_PWD_REGIST = 3;//密码注册
	    public static final int USER_TERMINALID_LOGIN = 4;//静默注册
	    public static final int USER_ACTIVE = 5;//用户名快速登陆(激活）
	    /**
	     * Any value outside 1 to 5, including this default 0, makes authenticate log an
	     * unsupported type and still send a bare AuthRequest.
	     */
	    public int requestType = 0;//0   没有任何类型

	    /**
	     * Sent only for certificate login, DES-encrypted with the session random key.
	     */
	    public String userDc = "";//证书登录用户唯一标识
	    public String mUserName = "";//用于接口同名字段
	    /**
	     * Never sent as typed: registerUser and authenticate encrypt it with the session random
	     * key first.
	     */
	    public String mUserPwd = "";//用于接口同名字段

	    public boolean IFACTIVE = false;

	    /**
	     * 用户账户余额
	     */
	    public int balance = 0;
	    
	    
	    
	
	/**
	 * 初始化SDK
	 */
	final void initSdk(final Activity activity, final BegSessionListener l) {
		Logger.debug("init start");
		// 检测key是否合法
		boolean keySeqChecker = KeySeqChecker.isLegal();
		Logger.debug("key seq is lelagal = " + keySeqChecker);
		Logger.debug("init start" + " key seq is lelagal = " + keySeqChecker);
		// Without a legal key sequence, the client's key exchange and public key must reach the
		// server before a session can begin, so beginSession is not called on this path.
		if (!keySeqChecker) {// 如果不合法，先提交客户端秘钥
			int keySeqVersion = DesProxy.getKeySeqVersion();

			String terminalId = null;
			terminalId = NetworkUtil.getTerminalId(activity);
			DesProxy.KeySeq providerKeySeq = DesProxy
					.getProviderKeySeq();
			int pKeySeqVersion = providerKeySeq.getVersion();
			int pKeySeqId = providerKeySeq.getId();
			DesProxy.KeyPair clientKeyPair = DesProxy.getClientKeyPair();
			String clientKeyExchange = clientKeyPair.getKeyExchange();
			String clientPubKey = clientKeyPair.getPublicKey();
			// Same client version string that beginSession puts in DeviceInfo.
			String memo = "AndroidPlug_3.2.75";
			try {
				TerminalKeyRequest terminalKeyReq = new TerminalKeyRequest(
						terminalId, keySeqVersion, pKeySeqVersion, pKeySeqId,
						clientKeyExchange, clientPubKey, memo);
				// The callback carries this task, the activity, the client key pair and the
				// listener, so the response can continue the flow.
				OpenIdManager.getInstance().init(activity, terminalKeyReq,
						new InitCallback(this, activity, clientKeyPair, l));

				Logger.log("StartTask", "init()", "init end");
			} catch (Exception e) {
				// The failure event is reported only when the login started from START_PAY.
				if (IpayAccountApi.getInstance().mLoginFrom == IpayAccountApi.LOGIN_FROM_TYPE.START_PAY) {
					HashMap params = new HashMap<>();
					params.put("init ex", String.valueOf(e.getMessage()));
					EventReporter.report("14000",params);
				}
				// Resources are initialised with the activity before the network error string is
				// looked up.
				ResourceUtil.init(activity);
				Toast.makeText(activity,
						ResourceUtil.getString("pay_network_unconnent", new Object[0]),
						Toast.LENGTH_LONG).show();
				// Code -1 with null message and sign info ends the listener's wait, for example by
				// dismissing a progress dialog.
				l.onAfterBegSession(-1, null, null);
				Logger.log("StartTask", "init()", "NameNotFoundException"
						+ toString());
			}
		} else {// 如果合法，直接执行会话开始接口
			Logger.log("StartTask", "init()", "init end");
			// A legal key sequence skips the key exchange and starts the session at once.
			beginSession(activity, l);
		}
	}

	
	
	/**
	 * 开始Session
	 * 
	 * @param activity
	 *            Context
	 * @param l
	 *            BegSessionListener
	 */
	final void beginSession(final Activity activity, final BegSessionListener l) {
		Logger.log("StartTask", "begSession()", "begSession start");
		// A new key per session, stored on OpenIdManager; later encryption in registerUser and
		// authenticate reads it back, so each beginSession call replaces the key they use.
		String randomKey = RandomKeyGenerator.generate();
		OpenIdManager.getInstance().setRANDOM_KEY(randomKey);

		ClientParamsRequest clientParamsRequest = new ClientParamsRequest();

		String terminalid = NetworkUtil.getTerminalId(activity);
		clientParamsRequest.setClientName(terminalid);

		String pubKey = CryptoConfig.getInstance().getPublicKey();
		String modulus = CryptoConfig.getInstance().getModulus();
		randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
		// The random key travels as tempKey, RSA-encrypted with the public key and modulus from
		// CryptoConfig.
		String terminalKey = DesProxy.rsaEncrypt(randomKey, pubKey, modulus);
		clientParamsRequest.setTempKey(terminalKey);

		DeviceInfo deviceInfo = new DeviceInfo();
		clientParamsRequest.resetParamNum();
		deviceInfo.setOsType("2");
		deviceInfo.setSmsc("0");
		deviceInfo.setClientVersion("AndroidPlug_3.2.75");
		clientParamsRequest.setParamList(deviceInfo);

		OpenIdManager.getInstance().begSession(activity, clientParamsRequest,
				new BegSessionCallback(this, activity, l));
	}

	/**
	 * 会话建立成功后的处理：保存token，配置版本有变化时先获取配置，否则直接进行用户认证
	 */
	static void handleBegSession(OpenIdSTask task, Activity activity,
			ConfigResponse response, BegSessionListener l) {
		PreferenceStore preferences = new PreferenceStore(activity);
		String userId = response.getUserId();
		String tokenId = response.getTokenId();
		// The token is stored on the shared manager before any follow-up request is sent.
		OpenIdManager.getInstance().setTOKEN_ID(tokenId);
		Logger.debug("建立会话成功  tokenid *** userid ***");
		String serverCfgVersion = response.getCfgVersion();
		// A missing preference reads as "1.0", and an empty stored value becomes "0.0".
		String localCfgVersion = preferences.getString("CfgVersion", "1.0");
		if (TextUtils.isEmpty(localCfgVersion)) {
			localCfgVersion = "0.0";
		}
		task.configVersion = localCfgVersion;
		// Config is fetched only when the server version is non-empty and differs: local "1.0"
		// with server "1.2" fetches, while server "1.0" or "" goes straight to authenticate.
		if (!task.configVersion.equals(serverCfgVersion)
				&& !TextUtils.isEmpty(serverCfgVersion)) {
			// 配置版本有更新，先获取配置，再进行用户认证
			task.configVersion = serverCfgVersion;
			// The loaded callback keeps the task, activity and listener so the flow can continue
			// after the config response.
			GetConfigCallback configCallback = new ConfigLoadedCallback(task, activity, l);
			PreferenceStore configPreferences = new PreferenceStore(activity);
			Logger.log("StartTask", "getConfig()", "getConfig start");
			ConfigVersionRequest configRequest = new ConfigVersionRequest();
			configRequest.setCfgVersion(task.configVersion);
			OpenIdManager.getInstance().getConfig(activity, configRequest,
					new GetConfigResponseCallback(task, configPreferences,
							configCallback, activity));
		} else {
			task.authenticate(activity, l);
		}
	}

	private void registerUser(final Activity activity,
			final BegSessionListener l) {
		// 用户注册快速注册:帐号密码注册(requestType = 3)/静默注册(requestType = 4)模块
		Logger.log("StartTask", "userRegisterByAcme()", "userRegister start");

		// Registration builds a UserParamRequest; the session key from beginSession must already
		// be set.
		UserParamRequest userParams = new UserParamRequest();
		Logger.debug("Acme注册：" + userParams);

		userParams.resetUserType();
		// Password registration uses mode 1 with the user name and the encrypted password; silent
		// registration uses mode 0 with no account parameters.
		if (requestType == USER_PWD_REGIST) {
			// 帐号密码注册：mode 设置为 1, 并设置 account 和 password
			AccountParams account = new AccountParams();

			account.userName = mUserName;
			String password = mUserPwd;
			// DES-encrypted with the session random key that the server received in tempKey.
			password = DesProxy.encrypt(password,
					OpenIdManager.getInstance().getRANDOM_KEY());

			account.password = password;
			userParams.setParamList(account);
			userParams.setMode(1);
		} else if (requestType == USER_TERMINALID_LOGIN) {
			userParams.setMode(0);
		}

		OpenIdManager.getInstance().userRegister(activity, userParams,
				new UserRegisterCallback(this, l, activity));

	}

	
	
	
	
	/**
	 * 用户认证，注册类型的请求先走用户注册
	 * 
	 * @param activity
	 * @param l
	 */
	final void authenticate(final Activity activity, final BegSessionListener l) {
		Logger.log(TAG, "_userLogin", "userAuth start");
		AuthRequest authRequest = new AuthRequest();
		// Both registration types go to registerUser and return without sending the AuthRequest
		// built above.
		if (requestType == USER_PWD_REGIST) {//密码注册
			Logger.debug("用户注册");
			registerUser(activity, l);
		} else if (requestType == USER_TERMINALID_LOGIN) {
			//设备ID快速登录    ---先注册用户，再登录
			Logger.debug("静默注册 ");
			registerUser(activity, l);
	    } else {
	    	// Auth types: certificate 4, password 3, user-name quick login 1.
	    	if (requestType == USER_DC_LOGIN) {//证书登陆
	    		authRequest.setAuthType(4);
	    		// The certificate identity is encrypted, while in password login only the password
	    		// is encrypted and the user name is sent as is.
	    		String userName = DesProxy.encrypt(userDc,OpenIdManager.getInstance().getRANDOM_KEY());
	    		authRequest.setAuthName(userName);
	    		Logger.debug("证书登陆userDc: ***");
	    	} else if (requestType == USER_PWD_LOGIN) {//用户名密码登陆
	    		authRequest.setAuthType(3);
	    		authRequest.setAuthName(mUserName);
	    		String passWord = DesProxy.encrypt(mUserPwd,OpenIdManager.getInstance().getRANDOM_KEY());
	    		authRequest.setPassword(passWord);
	    		Logger.debug("用户名密码登陆userName: "+mUserName);
	    	} else if (requestType == USER_ACTIVE) {//快速登录
	    		authRequest.setAuthType(1);
	    		authRequest.setAuthName(mUserName);
	    		Logger.debug("用户名登陆userName: "+mUserName);
	    	} else {
	    		Logger.debug("不支持的登录方式");
	    	}
	    
	    
	    	// Reached for every non-registration type, including unsupported ones.
	    	OpenIdManager.getInstance().userAuth(activity, authRequest,
	    			new UserAuthCallback(this, l, activity));
	    }

	}

	/**
	 * 结束会话
	 * 
	 * @param activity
	 */
	public void endSession(Activity activity) {
		Logger.log("StartTask", "endSession()", "endSession...");
		// An empty-body request with a null callback, so no response is handled here.
		EmptyBodyRequest emptyBodyRequest = new EmptyBodyRequest();
		OpenIdManager.getInstance().endSession(activity, emptyBodyRequest,
				null);
	}



	/**
	 * 用户登录：Token有效时直接认证，否则先初始化SDK
	 * 
	 * @param activity
	 * @param l
	 * @param mILoginListener
	 */
	public void userLogin(Activity activity, BegSessionListener l,IAccountCallback mILoginListener) {
		// A valid token skips both key exchange and session start, reusing the random key already
		// held by OpenIdManager.
		boolean isLogin = OpenIdManager.getInstance().isTokenValid();//检测Token是否有效
		if (isLogin) {
			authenticate(activity, l);
		} else {
			initSdk(activity, l);
		}
	}

	/**
	 * 用户注册：设置为密码注册，Token有效时直接进入注册流程，否则先初始化SDK
	 * 
	 * @param activity
	 * @param l
	 * @param mILoginListener
	 */
	public void userRegister(Activity activity, BegSessionListener l,IAccountCallback mILoginListener) {
		// requestType stays 3 on the singleton after this call, so a later userLogin runs
		// registration unless the caller sets it again; userLogin itself never sets it.
		requestType=USER_PWD_REGIST;
		boolean isLogin = OpenIdManager.getInstance().isTokenValid();
		if (isLogin) {
			authenticate(activity, l);
		} else {
			initSdk(activity, l);
		}
	}
	
	/**
	 * 启动过程监听回调
	 */
	interface BegSessionListener {
		/**
		 * 会话流程结束后回调
		 * 
		 * @param retcode
		 * @param msg
		 * @param signInfo
		 */
		public void onAfterBegSession(int retcode, String msg,
				String signInfo);
	}

	/**
	 * 使用一个进度框来显示
	 */
	public static class ProgressOnBegSessionListener implements
			BegSessionListener {
		private Activity activity;
		private ProgressDialog progressDialog;

		/**
		 * The dialog is non-cancelable and shows as soon as the listener is built; with a null
		 * activity both fields stay null and every method does nothing.
		 */
		public ProgressOnBegSessionListener(Activity activity, String message) {
			if (activity != null) {
				this.activity = activity;
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(message);
				// A finishing activity gets the dialog built but never shown.
				if (!activity.isFinishing()) {
					progressDialog.show();
				}
			}
		}

		/**
		 * Same as the String constructor, with the message taken from a string resource.
		 */
		public ProgressOnBegSessionListener(Activity activity, int messageRes) {
			if (activity != null) {
				this.activity = activity;
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(activity.getString(messageRes));
				if (!activity.isFinishing()) {
					progressDialog.show();
				}
			}
		}

		/**
		 * Safe to call repeatedly: it does nothing when there is no dialog or it is already
		 * hidden.
		 */
		public void dismiss() {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

		@Override
		public void onAfterBegSession(int retcode, String msg, String signInfo) {
			// The dialog is dismissed only while the activity is alive; for a finishing activity
			// it is left alone.
			if (activity != null) {
				if (!activity.isFinishing()) {
					dismiss();
				}
			}
		}
	}

	/**
	 * Listener for flows that need no UI reaction when the session ends.
	 */
	public static class NoDialogOnBegSessionListener implements
			BegSessionListener {

		@Override
		public void onAfterBegSession(int retcode, String msg, String signInfo) {

		}
	}
	/**
	 * 获取OpenIdAPI的单例，并在首次调用时实现实例化。
	 *
	 * @return OpenIdSTask
	 */
	public static synchronized OpenIdSTask getInstance() {
		// Synchronized, so concurrent first calls still create one instance.
		if (instance == null) {
			instance = new OpenIdSTask();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the task.
	 */
	private OpenIdSTask() {
	}

	/**
	 * 获取配置文件回调接口，用于配置文件是否获取成功
	 */
	public interface GetConfigCallback {
		/**
		 * 获取是否成功常量，成功
		 */
		int RETCODE_SUCCESS = 0;
		/**
		 * 获取是否成功常量，失败
		 */
		int RETCODE_ERROR = 1;

		/**
		 * 获取配置文件回调
		 *
		 * @param code 获取是否成功标识
		 */
		public void onCallback(int code);
	}

}
