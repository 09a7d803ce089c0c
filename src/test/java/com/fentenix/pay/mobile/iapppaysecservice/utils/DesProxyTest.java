package com.fentenix.pay.mobile.iapppaysecservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The passport and pay servers check what these give, the way CryptoConfig describes. */
@RunWith(RobolectricTestRunner.class)
public class DesProxyTest {
    private static final String BODY = "{\"CommandID\":1,\"Body\":{\"ClientName\":\"000000000000000\"}}";

    @Test
    public void signsAndCiphersRoundTripAsTheServersCheckThem() throws Exception {
        CryptoConfig config = CryptoConfig.getInstance();
        String digest = DesProxy.digest(BODY);
        assertEquals(32, digest.length());
        // HttpPacket hands the sign on with a trailing space.
        String sign = DesProxy.encrypt(digest, config.getKey(), config.getIv());
        assertEquals(digest, DesProxy.decrypt(sign + " ", config.getKey(), config.getIv()));

        String seqSign = DesProxy.signWithKeySeq(digest, 2);
        assertEquals(digest, DesProxy.decryptByKeySeq(seqSign + " ", 2));
        assertNotEquals(digest, DesProxy.decryptByKeySeq(seqSign, 3));
        assertNull(DesProxy.decryptByKeySeq(seqSign, 9));

        String sessionKey = RandomKeyGenerator.generate();
        assertEquals("secret", DesProxy.b(DesProxy.encrypt("secret", sessionKey), sessionKey));

        // The TempKey of the begin-session request, as the server recovers it with its private key.
        String tempKey = DesProxy.rsaEncrypt(sessionKey, config.getPublicKey(), config.getModulus());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
                new BigInteger(config.getModulus(), 16), new BigInteger(config.getPrivateKey(), 16))));
        assertEquals(sessionKey, new String(rsa.doFinal(Base64.getDecoder().decode(tempKey)), "UTF-8"));
    }
}
