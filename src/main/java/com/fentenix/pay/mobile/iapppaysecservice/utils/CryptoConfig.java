package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * The pay SDK's key material, in this one place; the passport and pay servers' stand-ins read it from here.
 * The scheme (DesProxy does the work):
 * <ul>
 * <li>digest: MD5 of the UTF-8 text, 32 lower-case hex digits.</li>
 * <li>encrypt(text, key, iv) / decrypt(cipher, key, iv): DESede/CBC/PKCS5Padding, the key's 24 and the iv's 8 UTF-8
 * bytes; encrypt(text) uses getKey() and getIv(). The passport's cmd 1 Body-Sign is encrypt(digest(body), key, iv),
 * and its 0x8001 reply's sign is checked as decrypt(sign, key, iv) == digest(body).</li>
 * <li>encrypt(text, key) / b(cipher, key): DESede/ECB/PKCS5Padding with the key's 24 UTF-8 bytes; the key is the
 * session's random key (RandomKeyGenerator: 24 characters of [0-9A-Za-z]).</li>
 * <li>signWithKeySeq(digest, seq) / decryptByKeySeq(sign, seq): the same ECB cipher with getSeqKey(seq), the key
 * sequence FIRST_SEQ..LAST_SEQ (the cmd 0x301 request and its 0x8301 reply).</li>
 * <li>rsaEncrypt(text, e, n): RSA/ECB/PKCS1Padding with public exponent e and modulus n in hex (the TempKey of
 * cmd 1 is rsaEncrypt(randomKey, getPublicKey(), getModulus())); signWithKeys(digest, e, d): SHA256withRSA with
 * private exponent d over getModulus().</li>
 * <li>Every cipher text and signature is standard Base64, padded, on one line; decrypting ignores surrounding
 * blanks (HttpPacket leaves a trailing space) and gives null for what does not decrypt.</li>
 * </ul>
 * The RSA pair (getPublicKey, getPrivateKey, getModulus) is the passport server's, 1024 bits. The terminal key
 * exchange (cmd 0x301) gives the server's sign key sequence and public key: setServerKey keeps them, and
 * KeySeqChecker.isLegal() holds from then on.
 */
public final class CryptoConfig {
	public static final int FIRST_SEQ = 1;
	public static final int LAST_SEQ = 3;
	private static final String[] SEQ_KEYS = { "oFhrhjWxrNfhV4gqwrJxzGjP", "7rr5v4A82jGSFF7FfSx8ut6n",
			"JnimgPebdPfJAmhMFmwPHcy2" };
	private static final String KEY = "FenteNixPay-3DES-key-v32";
	private static final String IV = "fxiv3275";
	private static final String PRIVATE_EXPONENT = "5da125ba1c00d43ed3c894cf4987f1ba557cf63ba92349b7dedd14dc9bcfa22f"
			+ "82778d50292d9709f05ef97bbd55b1d88c61e43f6a114a703bdec160634e2a771cfc974d6cd48246971ca52f42ac21aafa94"
			+ "b0554aac9a67f5d6aae101f9c40b42403399ebd3de5982910c9e7df705420a3d5ec9b0b41725f3c7dbd413069541";
	private static final String MODULUS = "d35fd0d511c043288c2c4f2743473198f549c5d6c2628b8933e9f3903014950f"
			+ "4c0646dcd617abb0fb3a7b96975f6d1aab46ad3dcd7572e1fc136057cd799f4c270e491e2852199e0496c2b4f24af68b30"
			+ "38b95b10afcb29f369b28eebc2de6d98fdf3f1b090624310d10af6b177a1bfcdcda7a8ba88d46b1dc5dc90be48da37";
	private static final CryptoConfig INSTANCE = new CryptoConfig();

	private volatile String publicKey = "010001";
	private volatile String modulus = MODULUS;
	private volatile int serverKeySeq = 0;

	public static CryptoConfig getInstance() {
		return INSTANCE;
	}

	public String getKey() {
		return KEY;
	}

	public String getIv() {
		return IV;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getModulus() {
		return modulus;
	}

	public String getPrivateKey() {
		return PRIVATE_EXPONENT;
	}

	/** The key of the sequence number, or null outside FIRST_SEQ..LAST_SEQ. */
	public String getSeqKey(int seq) {
		return seq >= FIRST_SEQ && seq <= LAST_SEQ ? SEQ_KEYS[seq - FIRST_SEQ] : null;
	}

	/** Keeps what the terminal key exchange (0x8301: SignKeySeq, ServPublicKey, ServModKey) gave. */
	public void setServerKey(int signKeySeq, String servPublicKey, String servModKey) {
		publicKey = servPublicKey;
		modulus = servModKey;
		serverKeySeq = signKeySeq;
	}

	public int getServerKeySeq() {
		return serverKeySeq;
	}
}
