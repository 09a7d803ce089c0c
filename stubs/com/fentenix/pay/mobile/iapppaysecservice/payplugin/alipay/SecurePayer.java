/*
 * Stand-in for Alipay's secure-pay app (outside code, not had here), which pays the merchant's order string and
 * answers the caller's handler with message 2: "resultStatus={S};memo={M};result={R}". Paid (only once a test calls
 * setPaid(true)): S 9000 and R the order string with success="true", then sign_type="RSA" and sign, its SHA1withRSA
 * signature under the key this stand-in holds (publicKey() gives its public half, Alipay's public key of the
 * merchant's config). Unpaid: S 6001, the user left the app without paying, and R empty.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class SecurePayer {
    private static final KeyPair KEYS;
    private static volatile boolean paid;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Alipay's public key, X.509 in Base64. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** For a test: the user pays (true) or leaves unpaid (false) from now on. */
    public static void setPaid(boolean paid) {
        SecurePayer.paid = paid;
    }

    public void pay(String orderInfo, Handler callback, Activity activity) throws GeneralSecurityException {
        String result = "resultStatus={6001};memo={操作已经取消。};result={}";
        if (paid) {
            String content = orderInfo + "&success=\"true\"";
            Signature rsa = Signature.getInstance("SHA1withRSA");
            rsa.initSign(KEYS.getPrivate());
            rsa.update(content.getBytes(StandardCharsets.UTF_8));
            result = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
                    + Base64.getEncoder().encodeToString(rsa.sign()) + "\"}";
        }
        callback.obtainMessage(2, result).sendToTarget();
    }

    public void closeProgress() {
    }
}
