package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * The URL of a request to Alipay's WAP gateway: its params in name order as name=value joined by '&amp;' are signed
 * (SHA1withRSA under AliPayKeys.privateKey, PKCS#8 in Base64) into the param "sign", then all of them, URL-encoded
 * in AliPayKeys.inputCharset, follow the gateway URL (which ends in '?').
 */
public final class WapUrlBuilder {

	public static String buildUrl(String gatewayUrl, Map params) throws GeneralSecurityException,
			java.io.UnsupportedEncodingException {
		Map<String, String> sorted = new TreeMap<String, String>(params);
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> param : sorted.entrySet()) {
			content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
		}
		Signature rsa = Signature.getInstance("SHA1withRSA");
		rsa.initSign(KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(AliPayKeys.privateKey, Base64.DEFAULT))));
		rsa.update(content.toString().getBytes(AliPayKeys.inputCharset));
		sorted.put("sign", Base64.encodeToString(rsa.sign(), Base64.NO_WRAP));
		StringBuilder url = new StringBuilder(gatewayUrl);
		for (Map.Entry<String, String> param : sorted.entrySet()) {
			url.append(url.length() == gatewayUrl.length() ? "" : "&").append(param.getKey()).append('=')
					.append(URLEncoder.encode(param.getValue(), AliPayKeys.inputCharset));
		}
		return url.toString();
	}
}
