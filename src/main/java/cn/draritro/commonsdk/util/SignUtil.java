package cn.draritro.commonsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtil {
    /** The lower-case hex MD5 of the UTF-8 text. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the UTF-8 text with SHA1withRSA under key, a Base64 PKCS#8 private key; returns the
     * Base64 signature, or null when the key is unusable.
     */
    public static String sign(String content, String key) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.log("sign failed: " + e);
            return null;
        }
    }
}
