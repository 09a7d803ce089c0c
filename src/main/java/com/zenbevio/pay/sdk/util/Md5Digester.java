/*
 * Computes the MD5 digest of a byte array and renders it as 32 lowercase hex characters, two for
 * each of the 16 digest bytes.
 */
package com.zenbevio.pay.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digester {

	private Md5Digester() {
	};

	private static Md5Digester instance;

	public static Md5Digester getInstance() {
		return instance == null ? new Md5Digester() : instance;
	};

	// 十六进制数组
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };

	// 字节转十六进制字符串
	private String byteToHex(byte byteIn) {
		// Java bytes are signed, so adding 256 maps -128..-1 to 128..255, e.g. -1 becomes 255,
		// which is "ff".
		int n = byteIn;
		if (n < 0)
			n = byteIn + 256;
		// Splits the byte into its high and low nibble, e.g. 60 gives 3 and 12, which is "3c".
		int d1 = n / 16;
		int d2 = n % 16;
		return new StringBuilder().append(hexDigits[d1]).append(hexDigits[d2]).toString();
	}

	// 字节数组转十六进制字符串
	private String toHex(byte[] bytein) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < bytein.length; i++) {
			ret.append(this.byteToHex(bytein[i]));
		}
		return ret.toString();
	}

	// 向外提供的接口
	public String digest(byte[] content) {
		String result = null;
		// The result stays null when the runtime provides no MD5 algorithm.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] mdContent = md.digest(content);
			result = this.toHex(mdContent);
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}
}
