/*
 * Drives the jolo channel through the shared CommonSdkManger singleton the way a game calls it,
 * checking init, login, account switch, release, payment, role data and level reports against the
 * platform server that SdkChannelTestBase starts. Each test begins with no current user and a
 * fresh init. JoloSDK's paid key is cleared after each test, so a key set by one test does not
 * carry into the next.
 */
package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import com.jolo.sdk.JoloSDK;

/** The jolo channel, through CommonSdkManger as the game calls it. */
public class JoloChannelTest extends SdkChannelTestBase {

    @BeforeClass
    public static void channel() {
        useChannel("jolo");
    }

    @Before
    public void init() {
        // currentUser is static, so without this reset it would carry over from an earlier test.
        JoloChannel.currentUser = null;
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @After
    public void unpaid() {
        JoloSDK.setPaid(null);
    }

    @Test
    public void initNeedsTheAppId() {
        assertEquals("初始化成功", success("initOnFinish"));
        // The second init should fail only because APP_ID has been removed from the meta-data
        // since the first init.
        removeMetaData("APP_ID");
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        assertEquals("initOnFinish -1 初始化失败", await("initOnFinish"));
    }

    @Test
    public void loginGivesTheJoloUser() throws Exception {
        JSONObject user = new JSONObject(login());
        assertEquals("jolo", user.getString("channel"));
        // The uid in the login message must match the user the channel holds.
        assertEquals(JoloChannel.currentUser.getUserId(), user.getString("uid"));
        assertTrue(user.getString("userName").startsWith("player"));
    }

    @Test
    public void releaseEndsTheSdkSoLoginFails() {
        login();
        // After release, a new login reports code -1 instead of signing a user in.
        sdk.release(activity);
        sdk.login(activity, new CommonSdkLoginInfo());
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
    }

    @Test
    public void switchAccountSignsInTheNextUser() throws Exception {
        String first = new JSONObject(login()).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        String second = new JSONObject(success("loginOnFinish")).getString("uid");
        // The switch must give a different uid, and the channel's stored user must follow it.
        assertNotEquals(first, second);
        assertEquals(second, JoloChannel.currentUser.getUserId());
    }

    @Test
    public void logoutAndExitAreLeftToTheGame() {
        login();
        // logout and handleExit both return false and the user stays signed in, so the game
        // handles both itself.
        assertFalse(sdk.logout(activity));
        assertFalse(sdk.handleExit(activity));
        assertNotNull(JoloChannel.currentUser);
    }

    @Test
    public void signedOrderIsPaidWhenJoloSaysSo() throws Exception {
        login();
        // The app key decodes to an RSA private CRT key. Its modulus and public exponent rebuild
        // the matching public key, which is passed to JoloSDK.setPaid. With that key set, the pay
        // must succeed.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PhoneInfoUtil.getAppkey(activity))));
        JoloSDK.setPaid(KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("支付成功", success("payOnFinish"));
        // Order ids on this channel start with "jolo-".
        assertTrue(charge.getOrderId().startsWith("jolo-"));
    }

    @Test
    public void orderIsLeftUnpaidByDefault() throws Exception {
        // setPaid is not called here, so the order is created for this uid but the pay reports
        // failure.
        assertOrderedButUnpaid(new JSONObject(login()).getString("uid"));
    }

    @Test
    public void orderIsRefusedWithoutAUser() {
        assertPayFailsWithoutAnOrder();
    }

    @Test
    public void roleDataIsSentOnlyForAUser() throws Exception {
        // This role data is sent before login. Because the server later holds only one role_data
        // form, the one sent after login, this first submit must have sent nothing.
        sdk.submitExtendData(activity, role());
        String uid = new JSONObject(login()).getString("uid");
        assertEquals("Hero", roleDataSent(uid, "jolo").get("role_name"));
        assertEquals(1, server.received("role_data").size());
    }

    @Test
    public void levelIsReportedAfterLogin() throws Exception {
        assertLevelReported(new JSONObject(login()).getString("uid"));
    }
}
