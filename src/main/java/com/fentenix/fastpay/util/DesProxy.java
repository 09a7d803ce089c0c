package com.fentenix.fastpay.util;

import android.util.Base64;

import com.fentenix.security.digest.Md5Util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto of the one-click protocol. BegSession bodies are RSA (PKCS#1) under the server key of a
 * key sequence: the client encrypts with the public key, the server answers under its private key.
 * Later bodies are 3DES (CBC, random IV before the cipher text) under a key derived from the session
 * key; texts are Base64. Body-Sign is the MD5 hex of the signed text.
 */
public final class DesProxy {
	/** The one-click server's public keys (X.509, Base64), by key sequence. */
	private static final String[] SERVER_KEYS = {
		null,
		"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZRTOhgQXQE4wpwuF05xHzt4t8GT5rZjUgWyPCzWM/55hQJtb7ztgJgFucVTSTHumhcqAhEycRnOqykymp+7i6EM/zADR3dFkwCqhdqsUqcF+4smBDwN5+W8XvVATrNamNDLIRaxzQEy8jdcwl2EmZDE5NCuf47RI9fpvuRIjcwIDAQAB"
	};

	public static int getKeySeq() {
		return SERVER_KEYS.length - 1;
	}

	public static String encryptWithKeySeq(String plain, int keySeq) throws Exception {
		return encode(rsa(Cipher.ENCRYPT_MODE, keySeq).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decryptWithKeySeq(String cipherText, int keySeq) throws Exception {
		return new String(rsa(Cipher.DECRYPT_MODE, keySeq).doFinal(decode(cipherText)), StandardCharsets.UTF_8);
	}

	public static String encryptWithKey(String plain, String key) throws Exception {
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, desKey(key), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, iv.length + body.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return encode(out);
	}

	public static String decryptWithKey(String cipherText, String key) throws Exception {
		byte[] in = decode(cipherText);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, desKey(key), new IvParameterSpec(in, 0, 8));
		return new String(cipher.doFinal(in, 8, in.length - 8), StandardCharsets.UTF_8);
	}

	public static String sign(String text) throws Exception {
		return Md5Util.md5(text);
	}

	private static Cipher rsa(int mode, int keySeq) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode(SERVER_KEYS[keySeq])));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		return cipher;
	}

	/** The 24-byte 3DES key: the first bytes of the key text's SHA-256. */
	private static SecretKey desKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
	}

	private static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
