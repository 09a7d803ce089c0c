/*
 * Adapts the Lenovo game SDK to the SdkChannel interface. init stores the activity and callback,
 * so it must run before login or pay, whose listeners report through that callback. login starts
 * auto login with a LenovoAuthListener, and pay builds a GamePayRequest whose result goes to
 * LenovoPayListener. Level reports and extended data run as tasks on new threads. Most methods
 * refresh the stored activity, which later callbacks read.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.SdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LenovoChannel implements SdkChannel {

	/**
	 * Static, so all instances share it; queryOrderId needs it non-empty and copies it into the
	 * charge info.
	 */
	static String uid;
	CommonSdkCallBack callBack;

	Activity activity;

	static long loginTime = 0L;

	public static String channelName = "lenovo";

	@Override
	public String queryOrderId(CommonSdkChargeInfo chargeInfo, Activity context) {
		String orderId = null;
		if (TextUtils.isEmpty(uid)) {

			// An empty uid yields the literal string "null", whereas a missing or unparsable order
			// yields a real null at the end.
			return "null";
		}
		chargeInfo.setUid(uid);
		// The dispatcher reply is parsed as JSON and order_id is read only when present; a
		// JSONException is printed and leaves orderId null.
		String result = ChannelDispatcher.getInstance(context).createOrder(chargeInfo,
				channelName);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("order_id")) {
					orderId = jsonObject.getString("order_id");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return orderId;
	}

	@Override
	public void init(Activity activity, CommonSdkInitInfo initInfo,
			CommonSdkCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;

		// Appending an empty string turns the app id into the String that doInit takes.
		String appId = PhoneInfoUtil.getAppidLenovo(activity) + "";
		LenovoGameApi.doInit(activity, appId);
		// Success code 0 is reported at once, without waiting on any SDK result.
		callBack.initOnFinish("初始化成功", 0);
	}

	@Override
	public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		loginTime = System.currentTimeMillis();
		PhoneInfoUtil.isFirst = true;
		// The auth listener either runs the login task or calls notifyLoginFailed, which reports
		// -1 through the stored callback.
		LenovoGameApi.doAutoLogin(activity, new LenovoAuthListener(this));

	}

	@Override
	public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		login(activity, loginInfo);
	}

	void notifyLoginFailed() {
		CallbackUtil.notifyLoginResult(activity, callBack, -1);
	}

	@Override
	public boolean logout(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean isUserCenterSupported(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean isExitSupported(Activity activity) {
		return false;
	}

	@Override
	public void reportLevel(int level) {
		Thread t = new Thread(new LenovoLevelReportTask(this, level));
		t.start();
	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public boolean handleExit(Activity activity) {
		this.activity = activity;
		LenovoGameApi.doQuit(activity, new QuitCallbackListener(this));
		// Returns true as soon as doQuit is started; the quit outcome arrives later through
		// QuitCallbackListener.
		return true;
	}

	@Override
	public void release(Activity activity) {

	}

	@Override
	public void onWindowChange(Activity activity, boolean onForeground) {

	}

	// ---------支付----------

	@Override
	public void pay(Activity context, CommonSdkChargeInfo chargeInfo) {
		this.activity = context;
		// activity is set first because doPay passes this.activity, not its context argument, to
		// LenovoGameApi.doPay.
		doPay(context, chargeInfo);
	}

	protected void doPay(Activity context, CommonSdkChargeInfo chargeInfo) {

		LenovoGameApi.GamePayRequest request = new LenovoGameApi.GamePayRequest();
		// Integer.valueOf on the product id throws NumberFormatException for a non-numeric id,
		// both here and in the waresid parameter below, before any request is sent.
		LogUtil.log("Constants.NOTIFY_URL_LENOVO---http://pay.example/platform_api/lenovo_notify.php   PhoneInfoUtil.getAppidLenovo(context)----"+PhoneInfoUtil.getAppidLenovo(context)+"--Integer.valueOf(chargeInfo.getProductId())--"+Integer.valueOf(chargeInfo.getProductId())+"---chargeInfo.getOrderId()---"+chargeInfo.getOrderId());
		request.addParam("notifyurl", "http://pay.example/platform_api/lenovo_notify.php");
		request.addParam("appid", PhoneInfoUtil.getAppidLenovo(context));
		// chargeInfo.getProductId() 必须是整数类型
		request.addParam("waresid", Integer.valueOf(chargeInfo.getProductId()));
		// 透传订单号
		request.addParam("exorderno", chargeInfo.getOrderId());
		// 透传金额
		int amount = chargeInfo.getAmount();
		request.addParam("price", amount);
		// cp 私有信息
		request.addParam("cpprivateinfo", "none");

		LenovoGameApi.IPayResult payListener = new LenovoPayListener(this);
		LenovoGameApi.doPay(this.activity, PhoneInfoUtil.getAppkey(this.activity),
				request, payListener);

	}

	@Override
	public void submitExtendData(Activity activity,
			CommonSdkExtendData commonSdkExtendData) {
		// The extend-data task gets this channel and the activity and runs on its own thread.
		Thread t = new Thread(new LenovoExtendDataTask(this, activity,
				commonSdkExtendData));
		t.start();
	}

}
