package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay plug-ins' settings, from the server's config parameters (PreferenceStore): the card face values of the
 * card types "shenzhoufu_pay_szx", "shenzhoufu_pay_unicom" and "shenzhoufu_pay_telecom", each a comma-separated
 * list of amounts in fen, smallest first; and the Alipay and TenPay settings of getConfig.
 */
public final class PayPluginManager {
	private final PreferenceStore params;

	private PayPluginManager(Context context) {
		params = new PreferenceStore(context);
	}

	public static PayPluginManager getInstance(Context context) {
		return new PayPluginManager(context);
	}

	/**
	 * The Alipay and TenPay settings, "" where the server gave none: for Alipay's app (pay type 1) its partner and
	 * seller ("alipay_partner", "alipay_seller") and Alipay's public key, which checks the app's signed results
	 * ("alipay_public_key", X.509 in Base64); for its WAP pages (20) "alipay_h5_partner", "alipay_h5_seller",
	 * "alipay_h5_private_key" (the merchant's key, PKCS#8 in Base64, which signs the WAP request),
	 * "alipay_h5_public_key" and "alipay_h5_notify_url", the request's partner and key being the WAP ones, and its
	 * sign type "alipay_sign_type"; the URL the WAP pages of Alipay and TenPay return to ("pay_return_url").
	 */
	public PayPluginConfig getConfig() {
		PayPluginConfig config = new PayPluginConfig();
		config.partnerId = params.getParam("alipay_partner", "");
		config.sellerId = params.getParam("alipay_seller", "");
		config.publicKey = params.getParam("alipay_public_key", "");
		config.signType = params.getParam("alipay_sign_type", "");
		config.h5PartnerId = params.getParam("alipay_h5_partner", "");
		config.h5SellerId = params.getParam("alipay_h5_seller", "");
		config.h5PrivateKey = params.getParam("alipay_h5_private_key", "");
		config.h5PublicKey = params.getParam("alipay_h5_public_key", "");
		config.h5NotifyUrl = params.getParam("alipay_h5_notify_url", "");
		config.partner = config.h5PartnerId;
		config.privateKey = config.h5PrivateKey;
		config.returnUrl = params.getParam("pay_return_url", "http://www.paygate.example/");
		return config;
	}

	/** The Alipay and TenPay settings (getConfig). */
	public static class PayPluginConfig {
		public String partner, publicKey, privateKey, sellerId, signType, returnUrl, partnerId, h5PartnerId,
				h5SellerId, h5PrivateKey, h5PublicKey, h5NotifyUrl;
	}

	/** The face values of the card type, in fen; none when the server gave none. */
	public List<String> getFaceValues(String cardType, int[] unused) {
		String values = params.getParam(cardType, "");
		return TextUtils.isEmpty(values) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values.split(",")));
	}
}
