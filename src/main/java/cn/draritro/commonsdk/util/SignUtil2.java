package cn.draritro.commonsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtil2 {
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
