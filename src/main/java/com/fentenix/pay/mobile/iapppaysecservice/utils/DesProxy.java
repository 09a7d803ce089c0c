package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.security.digest.Md5Util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pay SDK's digests, ciphers and signatures; CryptoConfig describes the scheme and holds the keys.
 */
public final class DesProxy {
	private static KeyPair clientKeyPair;

	/** A range of key sequence numbers: version is the first, id the last. */
	public static final class KeySeq {
		private final int version;
		private final int id;

		KeySeq(int version, int id) {
			this.version = version;
			this.id = id;
		}

		public int getVersion() {
			return version;
		}

		public int getId() {
			return id;
		}
	}

	/** The client's RSA public key: the exponent (key exchange value) and the modulus, in hex. */
	public static final class KeyPair {
		private final String keyExchange;
		private final String publicKey;

		KeyPair(String keyExchange, String publicKey) {
			this.keyExchange = keyExchange;
			this.publicKey = publicKey;
		}

		public String getKeyExchange() {
			return keyExchange;
		}

		public String getPublicKey() {
			return publicKey;
		}
	}

	public static String digest(String text) {
		return Md5Util.md5(text);
	}

	public static String encrypt(String text) {
		return encrypt(text, CryptoConfig.getInstance().getKey(), CryptoConfig.getInstance().getIv());
	}

	public static String encrypt(String text, String key, String iv) {
		return run(Cipher.ENCRYPT_MODE, "DESede/CBC/PKCS5Padding", key, iv, text);
	}

	public static String decrypt(String cipher, String key, String iv) {
		return run(Cipher.DECRYPT_MODE, "DESede/CBC/PKCS5Padding", key, iv, cipher);
	}

	public static String encrypt(String text, String key) {
		return run(Cipher.ENCRYPT_MODE, "DESede/ECB/PKCS5Padding", key, null, text);
	}

	/** Decrypts what encrypt(text, key) gave. */
	public static String b(String cipher, String key) {
		return run(Cipher.DECRYPT_MODE, "DESede/ECB/PKCS5Padding", key, null, cipher);
	}

	public static String signWithKeySeq(String digest, int signKeySeq) {
		return encrypt(digest, CryptoConfig.getInstance().getSeqKey(signKeySeq));
	}

	public static String decryptByKeySeq(String sign, int signKeySeq) {
		return b(sign, CryptoConfig.getInstance().getSeqKey(signKeySeq));
	}

	/** The sequence number this client signs its key exchange with. */
	public static int getKeySeqVersion() {
		return CryptoConfig.FIRST_SEQ;
	}

	/** The key sequence numbers this client holds. */
	public static KeySeq getProviderKeySeq() {
		return new KeySeq(CryptoConfig.FIRST_SEQ, CryptoConfig.LAST_SEQ);
	}

	/** This client's RSA key, made on first use. */
	public static synchronized KeyPair getClientKeyPair() {
		if (clientKeyPair == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
				clientKeyPair = new KeyPair(key.getPublicExponent().toString(16), key.getModulus().toString(16));
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return clientKeyPair;
	}

	public static String rsaEncrypt(String text, String publicKey, String modulus) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(publicKey, 16))));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException | RuntimeException e) {
			Logger.log("DesProxy", "rsaEncrypt", e.toString());
			return null;
		}
	}

	/** Signs the digest with the private exponent over CryptoConfig's modulus; publicKey names the pair's other half. */
	public static String signWithKeys(String digest, String publicKey, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
					new BigInteger(CryptoConfig.getInstance().getModulus(), 16), new BigInteger(privateKey, 16))));
			signature.update(digest.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException | RuntimeException e) {
			Logger.log("DesProxy", "signWithKeys", e.toString());
			return null;
		}
	}

	/** Encrypts text to Base64, or decrypts Base64 to text; null for a missing key or what does not decrypt. */
	private static String run(int mode, String transformation, String key, String iv, String data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede");
			if (iv == null) {
				cipher.init(mode, secret);
			} else {
				cipher.init(mode, secret, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			}
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Logger.log("DesProxy", "cipher", e.toString());
			return null;
		}
	}
}
