package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.ui.PayPluginCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceHelper;
import com.fentenix.ui.util.UiUtils;

import java.util.HashMap;

/**
 * Handles a card payment result in two modes, chosen by access$3000. In the first mode the outcome
 * is shown on this screen. In the other it is passed to the ViewManager result callback.
 */
final class CardPayResultListener implements PayPluginCallback {
	final CardPayView owner;

	CardPayResultListener(CardPayView paramCardPayView) {
		this.owner = paramCardPayView;
	}

	@Override
	public final void onPayResult(int paramInt1, String paramString, int paramInt2) {
		// In this branch 1001 is handled as success and 1004 as cancel. Any other code shows a
		// failure toast and leaves the view open.
		if (CardPayView.access$3000(this.owner)) {
			if (paramInt1 == 1001) {
				// When access$1100 returns 2, the mobile-card event ids are used; any other value
				// uses the game-card ids. Every branch below makes the same split.
				if (CardPayView.access$1100(this.owner) == 2)
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker
							.onEvent("22608", null);
				else
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker
							.onEvent("22708", null);
				Toast.makeText(CardPayView.access$1600(this.owner), "充值成功", 0).show();
				UiUtils.hideKeyboard(CardPayView.access$1600(this.owner));
				// a funded account that is not active yet is led to registration
				if (IpayAccountApi.getInstance().mBalance > 0
						&& !IpayAccountApi.getInstance().mIsActive) {
					// If the preference is missing it counts as true, and the comparison ignores
					// case.
					boolean mustLeadReg = new PreferenceHelper(
							CardPayView.access$1600(this.owner)).getString(
							"is_must_lead_reg", "true").equalsIgnoreCase("true");
					CardPayView.access$1700();
					LogUtil.log("cancabel:" + mustLeadReg);
					IpayAccountApi.getInstance().RegisterUI(
							CardPayView.access$1600(this.owner),
							new AccountRegisterCallback(this), mustLeadReg, mustLeadReg);
					// The early return leaves goBack to AccountRegisterCallback, once registration
					// reports its result.
					return;
				}
				ViewManager.getInstance().goBack();
			} else
			if (paramInt1 == 1004) {
				UiUtils.hideKeyboard(CardPayView.access$1600(this.owner));
				ViewManager.getInstance().goBack();
			} else
			{
				HashMap error = new HashMap();
				if (CardPayView.access$1100(this.owner) == 2) {
					error.put("error_MobileCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				Toast.makeText(CardPayView.access$1600(this.owner), "充值失败", 0).show();
			}
		} else {
			if (paramInt1 == 1001) {
				if (CardPayView.access$1100(this.owner) == 2)
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22608", null);
				else
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22708", null);
				// The pay type is stored under last_pety_type_key before success is reported.
				CardPayView.access$3100(this.owner).putInt(
						"last_pety_type_key",
						CardPayView.access$1100(this.owner));
				ViewManager.getInstance().resultCallback.onSuccess();
			} else
			if (paramInt1 == 1004) {
				ViewManager.getInstance().resultCallback.onCancel();
			}
			else if (paramInt1 == 1003) {
				// 1003 resets the ViewManager and calls no result callback.
				ViewManager.getInstance().reset();
			}
			else if (paramInt1 == 10032) {
				HashMap error = new HashMap();
				if (CardPayView.access$1100(this.owner) == 2) {
					error.put("error_MobileCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", "10032");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				ViewManager.getInstance().reset();
			} else
			{
				HashMap error = new HashMap();
				if (CardPayView.access$1100(this.owner) == 2) {
					// The failing code itself is logged as text, for example 5000 becomes "5000".
					error.put("error_MobileCardPayFail", paramInt1 + "");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22609", error);
				} else {
					error.put("error_GameCardPayFail", paramInt1 + "");
					com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent(
							"22709", error);
				}
				ViewManager.getInstance().resultCallback.onError();
			}
		}
	}
}
