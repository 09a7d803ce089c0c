package com.fentenix.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpPacket;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqChecker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayServerStandIn;

/** The checks the passport session rests on: reply signatures, the server key, the token's time, the account store. */
@RunWith(RobolectricTestRunner.class)
public class PassportChecksTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Null until a login callback runs; it is set back to null before a test's second login.
     */
    private Integer code;

    @Test
    public void replySignaturesAreCheckedByTheRuleOfTheirCommand() {
        CryptoConfig crypto = CryptoConfig.getInstance();
        // 32769 is 0x8001, the command passed to setSignType, so the body and the rule agree.
        // Under this rule the sign is the body's digest encrypted with the configured key and iv,
        // and no random key is involved, so an empty one is passed.
        String session = "{\"CommandID\":32769,\"RetCode\":0,\"Body\":{}}";
        String sessionSign = DesProxy.encrypt(DesProxy.digest(session), crypto.getKey(), crypto.getIv());
        assertTrue(packet(sessionSign, session, 0x8001).verifySign(""));
        // The same sign over a changed body must fail.
        assertFalse(packet(sessionSign, session.replace("{}", "{\"UserID\":\"1\"}"), 0x8001).verifySign(""));

        // 33537 is 0x8301. Under this rule the sign is made with the key sequence that the body
        // names.
        String keys = "{\"CommandID\":33537,\"RetCode\":0,\"Body\":{\"SignKeySeq\":2}}";
        assertTrue(packet(DesProxy.signWithKeySeq(DesProxy.digest(keys), 2), keys, 0x8301).verifySign(""));
        // Signing with sequence 3 while the body names 2 fails.
        assertFalse(packet(DesProxy.signWithKeySeq(DesProxy.digest(keys), 3), keys, 0x8301).verifySign(""));
        // A key sequence this client does not hold.
        String unknown = keys.replace("\"SignKeySeq\":2", "\"SignKeySeq\":9");
        assertFalse(packet(DesProxy.signWithKeySeq(DesProxy.digest(unknown), 2), unknown, 0x8301).verifySign(""));

        // 32775 is 0x8007. Here the sign is the digest of the random key, the body and the key
        // again, and verifySign takes that key as its argument.
        String user = "{\"CommandID\":32775,\"RetCode\":0,\"Body\":{\"Balance\":100}}";
        String randomKey = "ABCDEFGHIJKLMNOPQRSTUVWX";
        String userSign = DesProxy.digest(randomKey + user + randomKey);
        assertTrue(packet(userSign, user, 0x8007).verifySign(randomKey));
        // The reversed key fails, and so does the right key with the balance changed from 100 to
        // 900.
        assertFalse(packet(userSign, user, 0x8007).verifySign("XWVUTSRQPONMLKJIHGFEDCBA"));
        assertFalse(packet(userSign, user.replace("100", "900"), 0x8007).verifySign(randomKey));
    }

    /**
     * Builds a packet holding a sign and a body, with the command that selects the verification
     * rule.
     */
    private static HttpPacket packet(String sign, String body, int command) {
        HttpPacket packet = new HttpPacket(sign, body);
        packet.setSignType(command);
        return packet;
    }

    @Test
    public void keyExchangeKeepsTheServerKeyAndAnExpiredTokenBeginsANewSession() throws Exception {
        CryptoConfig crypto = CryptoConfig.getInstance();
        // Setting the client's own public key and modulus as the server key at sequence 0 makes
        // isLegal false, so the login below has to exchange keys.
        crypto.setServerKey(0, crypto.getPublicKey(), crypto.getModulus());
        assertFalse(KeySeqChecker.isLegal());
        PayServerStandIn server = PayServerStandIn.start();
        try {
            OpenIdManager manager = OpenIdManager.getInstance();
            manager.setTOKEN_ID("");
            // Taken before the login. If the minute turns during the login, the expiry may equal
            // either this value or the later one, so both are accepted below.
            String earliest = expiryIn(30);
            IpayAccountApi.getInstance().Login4PayHub(activity, (resultCode, resultMessage) -> code = resultCode);
            IpayAccountApiTest.await(() -> code != null);
            assertEquals(Integer.valueOf(0), code);
            assertTrue(KeySeqChecker.isLegal());
            String token = manager.getTOKEN_ID();
            assertTrue(manager.isTokenValid());
            assertTrue(Arrays.asList(earliest, expiryIn(30)).contains(expiry().get(null)));

            // Sets the expiry one minute in the past, in the same yyyyMMddHHmm form. The token
            // then counts as expired, and the next login has to start a new session with a
            // different token.
            expiry().set(null, expiryIn(-1));
            assertFalse(manager.isTokenValid());
            code = null;
            IpayAccountApi.getInstance().Login4PayHub(activity, (resultCode, resultMessage) -> code = resultCode);
            IpayAccountApiTest.await(() -> code != null);
            assertEquals(Integer.valueOf(0), code);
            assertNotEquals(token, manager.getTOKEN_ID());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutANetworkTheLoginFailsOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int[] calls = {0};
        IpayAccountApi.getInstance().Login4PayHub(activity, (resultCode, resultMessage) -> {
            code = resultCode;
            calls[0]++;
        });
        // There is no condition to await beyond the single report, so a fixed wait lets any
        // background work post, and idling then runs it; the count shows the callback ran once,
        // with -2.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-2), code);
        assertEquals(1, calls[0]);
    }

    private static Field expiry() throws NoSuchFieldException {
        Field field = OpenIdManager.class.getDeclaredField("tokenExpiry");
        field.setAccessible(true);
        return field;
    }

    private static String expiryIn(int minutes) {
        // For example, 30 minutes adds 1,800,000 ms; the long multiplier keeps the product out of
        // int arithmetic.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void accountStoreKeepsTheMostRecentFirstOncePerName() {
        AccountCacheHelper store = AccountCacheHelper.getInstance();
        assertTrue(store.getAccountList(activity).isEmpty());
        // The store starts empty. Saving first01 again moves it to the front and replaces dc1 with
        // dc3, instead of adding a third entry.
        store.saveAccount(activity, new AccountBean("first01", "dc1"));
        store.saveAccount(activity, new AccountBean("second02", "dc2"));
        store.saveAccount(activity, new AccountBean("first01", "dc3"));
        List<AccountBean> accounts = store.getAccountList(activity);
        assertEquals(Arrays.asList("first01", "second02"),
                Arrays.asList(accounts.get(0).getUsername(), accounts.get(1).getUsername()));
        assertEquals(2, accounts.size());
        assertEquals("dc3", accounts.get(0).getUserDc());
        assertEquals("dc2", accounts.get(1).getUserDc());
    }
}
