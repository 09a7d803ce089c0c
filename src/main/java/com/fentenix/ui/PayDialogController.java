package com.fentenix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PaymentRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayHolder;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.message.PricingRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.PayAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay session of PayProxy.startpay: signs the user in (the preload's session or Login4PayHub), prices the order
 * of MyApplication on the server, then ends at once for a free order (after a notice, unless the user chose not to
 * see it again) or shows the pay hub in a full-screen dialog, whose screens the view manager (PayViewManager) runs.
 * It hands exactly one result to the callback: 1001 with the signed result (resultInfo, the order as JSON, and
 * signValue, its SHA256withRSA signature with the app's key from the pricing reply), 1003 when the user leaves,
 * 1002 when signing in, pricing or paying fails.
 */
public class PayDialogController {
	public Activity activity;
	PreferenceStore prefStore;
	/** The app's RSA key from the pricing reply: private exponent and modulus, in hex. */
	String appRespKey;
	String appModKey;
	int feeType;
	final PayViewManager viewManager;
	private final FrameLayout container;
	private IPayResultCallback callback;
	private Dialog dialog;

	public PayDialogController(Activity activity) {
		this.activity = activity;
		prefStore = new PreferenceStore(activity);
		container = new FrameLayout(activity);
		viewManager = new PayViewManager(activity, container, this);
	}

	public void startPay(IPayResultCallback callback) {
		this.callback = callback;
		onConfigurationChanged();
		PreloadState.LoginState state = PreloadState.loginState;
		if (state == PreloadState.LoginState.DEALING
				|| (state == PreloadState.LoginState.SUCCESS && OpenIdManager.getInstance().isTokenValid())) {
			ProgressDialog progress = ProgressDialog.show(activity, null, "正在登录...");
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new PrereadPollTask(this, progress, handler));
		} else {
			IpayAccountApi.getInstance().Login4PayHub(activity, new LoginCallback(this));
		}
	}

	void onLoginSuccess() {
		continuePay();
	}

	/** Prices the order on the server; PricingCallback takes the reply. */
	void continuePay() {
		MyApplication app = MyApplication.getInstance();
		PricingRequest request = new PricingRequest();
		request.setWaresId(String.valueOf(app.WaresId));
		request.setQuantity(app.Quantity);
		request.setPrice(app.price);
		request.setCpOrderId(app.exOrderNo);
		request.setNotifyUrl(app.notifyUrl);
		request.setCpPrivate(app.cpPrivateInfo);
		request.setAppUserId(app.mAppUserID);
		request.setAcid(app.acid);
		PaymentRequestManager.getInstance().submitPricing(activity, request, new PricingCallback(this));
	}

	boolean isHubShowing() {
		return dialog != null && dialog.isShowing();
	}

	void dismissHub() {
		dialog.dismiss();
	}

	/** Shows the pay hub of the current pricing. */
	void showPayHub() {
		if (callback == null) {
			return; // the session has ended
		}
		viewManager.createView();
		if (dialog == null) {
			dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			dialog.setContentView(container);
			dialog.setCancelable(false);
			dialog.setOnKeyListener((shown, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
					&& (event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(keyCode, event)));
		}
		dialog.show();
	}

	/** The free-use notice of a free order: a time-limited (1) or counted (2) free use; none for other kinds. */
	static String noticeText(int feeType, String endTime, int count) {
		switch (feeType) {
		case 1:
			return "您已购买该商品，有效期至" + endTime + "，本次无需付费。";
		case 2:
			return "您已购买该商品，这是第" + count + "次使用，本次无需付费。";
		default:
			return "";
		}
	}

	void showNotice(String notice) {
		PayAlertDialog.Builder builder = new PayAlertDialog.Builder(activity);
		builder.setTitle("提示").setMessage(notice).setCheckBoxText("不再提醒").setCancelable2(false)
				.setPositiveButton("确定", new ConfirmPayClickListener(this, builder)).show();
	}

	/** Asks whether to leave the payment. */
	void confirmExit() {
		new PayAlertDialog.Builder(activity).setTitle("提示").setMessage("确定要放弃本次支付吗？")
				.setPositiveButton("确定", new ExitDialogClickListener(this))
				.setNegativeButton("取消", new StatDismissListener(this)).show();
	}

	/** Paid: a guest account left with a balance is first led to register. */
	void onPaySuccess() {
		IpayAccountApi account = IpayAccountApi.getInstance();
		if (account.mBalance > 0 && !account.mIsActive) {
			boolean mustRegister = "true".equalsIgnoreCase(prefStore.getString("is_must_lead_reg", "true"));
			account.RegisterUI(activity, new ResultCodeCallback(this), mustRegister, mustRegister);
		} else {
			startPay(1001);
		}
	}

	void onBalancePaySuccess() {
		onPaySuccess();
	}

	void onPayCancel() {
		finishWithCode(1003);
	}

	void onPayFailed() {
		finishWithCode(1002);
	}

	void onFailure() {
		onPayFailed();
	}

	void exitPay() {
		onPayFailed();
	}

	/** Ends the session with the code. */
	void startPay(int code) {
		finishWithCode(code);
	}

	void finishWithCode(int code) {
		IPayResultCallback result = callback;
		callback = null;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (result == null) {
			return;
		}
		if (code == 1001) {
			String resultInfo = resultInfo();
			String signValue = DesProxy.rsaSign(resultInfo, appRespKey, appModKey);
			result.onPayResult(code, signValue == null ? "" : signValue, resultInfo);
		} else {
			result.onPayResult(code, "", "");
		}
	}

	/** The paid order: app, ware, the host's order number and private info, the server's TransID, amount and type. */
	private static String resultInfo() {
		MyApplication app = MyApplication.getInstance();
		boolean free = TextUtils.isEmpty(app.mTransID);
		try {
			return new JSONObject().put("appid", app.AppId).put("waresid", app.WaresId).put("exorderno", app.exOrderNo)
					.put("transid", free ? "" : app.mTransID).put("count", app.Quantity)
					.put("money", free ? 0 : app.mFinalPrice).put("paytype", free ? 0 : app.mPayType)
					.put("cpprivate", app.cpPrivateInfo).put("result", 0).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The UnionPay plug-in's answer (extra pay_result: success, fail or cancel) on the order in flight (PayHolder):
	 * a success goes to the server's result query, a cancel back to the hub, a failure fails.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		String result = data == null ? null : data.getStringExtra("pay_result");
		if (result == null) {
			return;
		}
		int code = "success".equals(result) ? 1001 : "cancel".equals(result) ? 1003 : 1002;
		PayLauncher.launchPay(activity, 22, PayHolder.isCharge, code, PayHolder.payTransId, 22, true,
				new PayResultHandler(this, PayHolder.isCharge));
	}

	public void onConfigurationChanged() {
		SDKApi.mScreenType = activity.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
	}

	public Dialog onCreateDialog() {
		return dialog;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		viewManager.close();
		return true;
	}

	public void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState() {
	}
}
