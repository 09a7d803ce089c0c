package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a result of Alipay's secure-pay app, resultStatus={S};memo={M};result={R}: R, when the app signed it, is the
 * order content, then &sign_type="RSA"&sign="..." with the content's SHA1withRSA signature in Base64, which the
 * config's Alipay public key must verify. getStatusCode: 2 verified, 1 the signature fails, 0 nothing signed (a
 * cancel or an error).
 */
public final class PayResultChecker {
	public String resultStatus;
	private final String result;
	private final Activity activity;

	public PayResultChecker(String text, Activity activity) {
		this.activity = activity;
		resultStatus = section(text, "resultStatus={");
		result = section(text, ";result={");
	}

	/** The text between the start and the next '}'; "" without the start. */
	private static String section(String text, String start) {
		int from = text.indexOf(start);
		return from < 0 ? "" : text.substring(from + start.length(), text.indexOf('}', from));
	}

	public int getStatusCode() {
		int end = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=\"");
		if (end < 0 || sign < 0 || !result.endsWith("\"")) {
			return 0;
		}
		PublicKey key = publicKey(PayPluginManager.getInstance(activity).getConfig().publicKey);
		try {
			Signature rsa = Signature.getInstance("SHA1withRSA");
			rsa.initVerify(key);
			rsa.update(result.substring(0, end).getBytes(StandardCharsets.UTF_8));
			return rsa.verify(Base64.decode(result.substring(sign + 7, result.length() - 1), Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			return 1;
		}
	}

	/** The X.509 RSA public key in Base64; null when it is none. */
	static PublicKey publicKey(String base64) {
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
		} catch (Exception e) {
			return null;
		}
	}
}
