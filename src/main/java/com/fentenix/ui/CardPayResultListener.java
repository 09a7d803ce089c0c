package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.ui.util.UiUtils;

import java.util.HashMap;

/**
 * Handles a card payment result in two modes, chosen by isCharge. In the first mode the outcome
 * is shown on this screen. In the other it is passed to the pay session (PayViewManager.payManager).
 */
final class CardPayResultListener implements PayPluginListener {
	final PayCardView owner;

	CardPayResultListener(PayCardView paramCardPayView) {
		this.owner = paramCardPayView;
	}

	@Override
	public final void onPayResult(int paramInt1, String paramString, int paramInt2) {
		// In this branch 1001 is handled as success and 1004 as cancel. Any other code shows a
		// failure toast and leaves the view open.
		if (this.owner.isCharge) {
			if (paramInt1 == 1001) {
				// When payType is 2, the mobile-card event ids are used; any other value
				// uses the game-card ids. Every branch below makes the same split.
				if (this.owner.payType == 2)
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker
							.onEvent("22608", null);
				else
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker
							.onEvent("22708", null);
				Toast.makeText(this.owner.context, "充值成功", Toast.LENGTH_SHORT).show();
				UiUtils.hideKeyboard(this.owner.context);
				// a funded account that is not active yet is led to registration
				if (IpayAccountApi.getInstance().mBalance > 0
						&& !IpayAccountApi.getInstance().mIsActive) {
					// If the preference is missing it counts as true, and the comparison ignores
					// case.
					boolean mustLeadReg = new PreferenceStore(
							this.owner.context).getString(
							"is_must_lead_reg", "true").equalsIgnoreCase("true");
					LogUtil.log("cancabel:" + mustLeadReg);
					IpayAccountApi.getInstance().RegisterUI(
							this.owner.context,
							new AccountRegisterCallback(this), mustLeadReg, mustLeadReg);
					// The early return leaves goBack to AccountRegisterCallback, once registration
					// reports its result.
					return;
				}
				PayViewManager.getInstance().goBack();
			} else
			if (paramInt1 == 1004) {
				UiUtils.hideKeyboard(this.owner.context);
				PayViewManager.getInstance().goBack();
			} else
			{
				HashMap error = new HashMap();
				if (this.owner.payType == 2) {
					error.put("error_MobileCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				Toast.makeText(this.owner.context, "充值失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (paramInt1 == 1001) {
				if (this.owner.payType == 2)
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22608", null);
				else
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22708", null);
				// The pay type is stored under last_pety_type_key before success is reported.
				this.owner.sdkStorage.putInt(
						"last_pety_type_key",
						this.owner.payType);
				PayViewManager.getInstance().payManager.onPaySuccess();
			} else
			if (paramInt1 == 1004) {
				PayViewManager.getInstance().payManager.onPayCancel();
			}
			else if (paramInt1 == 1003) {
				// 1003 goes back to the pay hub and calls no result callback.
				PayViewManager.getInstance().clearStack();
			}
			else if (paramInt1 == 10032) {
				HashMap error = new HashMap();
				if (this.owner.payType == 2) {
					error.put("error_MobileCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				PayViewManager.getInstance().clearStack();
			} else
			{
				HashMap error = new HashMap();
				if (this.owner.payType == 2) {
					// The failing code itself is logged as text, for example 5000 becomes "5000".
					error.put("error_MobileCardPayFail", paramInt1 + "");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", paramInt1 + "");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				PayViewManager.getInstance().payManager.onPayFailed();
			}
		}
	}
}
