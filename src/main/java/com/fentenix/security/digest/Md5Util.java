/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, 32 characters
 * for the 16 digest bytes.
 */
package com.fentenix.security.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHexString(md.digest(str.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	
	private static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length << 1);
		for (byte b : data) {
			// Pads bytes below 0x10 so each byte yields two digits; 0x0A gives "0a", not "a".
			if ((b & 0xFF) < 0x10) {
				sb.append("0");
			}
			// The mask stops sign extension, so byte -16 prints as f0 rather than fffffff0.
			sb.append(Integer.toHexString(b & 0x000000FF));
		}
		return sb.toString();
	}
}
