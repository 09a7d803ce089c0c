/*
 * Wraps a response body with its signature and checks that signature in verifySign, where signType
 * picks a digest or decryption check; any type not handled by its own branch, including the
 * default 0, compares a keyed digest of the body.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.SignKeyResponse;

import org.json.JSONException;

/**
 * HTTP数据包的封装
 */

public final class HttpPacket {
	private String body;
	private String sign;
	private int signType = 0;

	public HttpPacket(String sign, String body) {
		// A non-empty sign is stored with one trailing space added if it lacks one; the keyed
		// check trims it again before comparing.
		if (!TextUtils.isEmpty(sign)) {
			if (sign.endsWith(" "))
				this.sign = sign;
			else
				this.sign = sign + " ";
		}
		this.body = body;
	}


	public HttpPacket(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body;
	}

	public final void setSignType(int signType) {
		this.signType = signType;
	}

	public final boolean verifySign(String keyStr) {
		boolean isAllowed = true;
		// 0x8111: body is accepted without checking the signature
		if (0x8111 != signType) {
			if (0x8001 == signType) {
				// Accepts when the digest of the body equals the sign decrypted with the key and
				// iv from CryptoConfig.getInstance().
				String encryptBody = DesProxy.digest(body);
				String dstBody = DesProxy.decrypt(sign, CryptoConfig.getInstance().getKey(),CryptoConfig.getInstance().getIv());
				isAllowed =  encryptBody.equals(dstBody);
			} else if (0x8301 == signType) {
				SignKeyResponse response = new SignKeyResponse();
				try {
					// The key sequence number comes from the body itself; a parse failure rejects
					// the packet.
					response.parseJson(body);
					final int signKeySeq = response.signKeySeq;
					
					String realSign = DesProxy.decryptByKeySeq(sign, signKeySeq);
					String srcSign = DesProxy.digest(body);
					isAllowed = !TextUtils.isEmpty(srcSign) && srcSign.equals(realSign);
				} catch (ParseException e) {
					Logger.log("HttpPkg", "checkBodySign() ParseException", e.toString());
					isAllowed = false;
				} catch (JSONException e) {
					Logger.log("HttpPkg", "checkBodySign() JSONException", e.toString());
					isAllowed = false;
				}
			} else {
				// keyStr goes on both sides of the body before digesting, so key k and body b give
				// the digest of kbk.
				String localSignature = DesProxy.digest(keyStr + body + keyStr);
				isAllowed = localSignature.equals(sign.trim());
			}
		}
		return isAllowed;
	}
}
