/*
 * Runs the channel named in the manifest through CommonSdkManger with the SGGameProxy SDK. The
 * tests cover init, verified login, account switch, logout, fixed and unfixed amounts, a missing
 * order, role data, the float menu, exit and release. Unlike the other channel tests it sets no
 * channel property, so which channel runs comes from the manifest. The adapter's static userId is
 * cleared before each fresh init.
 */
package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import com.sandglass.game.SGGameProxy;
import standin.PlatformServer;

/** The linyou channel (the manifest's, so no channel is set), through CommonSdkManger as the game calls it. */
public class LinyouChannelTest extends SdkChannelTestBase {

    @Before
    public void init() {
        SandglassSdkAdapter.userId = null;
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @Test
    public void initStartsTheSdkWithTheManifestsProductAndKey() {
        // The SDK posts its toast through the main looper, so the looper must be idled before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SDK初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWithoutTheChannelsAdapterFails() {
        // The unknown tag is set only while the plugin re-initialises. It is cleared in finally,
        // so later tests fall back to the manifest's channel even if the call throws.
        System.setProperty(PhoneInfoUtil.CHANNEL_PROPERTY, "unknown");
        try {
            sdk.initPluginInAppcation(activity.getBaseContext());
        } finally {
            System.clearProperty(PhoneInfoUtil.CHANNEL_PROPERTY);
        }
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        // The following init finds no adapter for that tag and reports code -1.
        assertEquals("initOnFinish -1 初始化失败,渠道不可用", await("initOnFinish"));
    }

    @Test
    public void loginIsVerifiedByThePlatformServer() throws Exception {
        JSONObject user = new JSONObject(login());
        assertEquals("linyou", user.getString("channel"));
        assertEquals(SandglassSdkAdapter.userId, user.getString("uid"));
    }

    @Test
    public void loginWithABadSignIsRefused() throws Exception {
        refuseEverySign();
        sdk.login(activity, new CommonSdkLoginInfo());
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
        assertNull(SandglassSdkAdapter.userId);
    }

    @Test
    public void verifyReplyWithoutItsDataFailsTheLogin() {
        // Builds an adapter by hand that points at the server's /platform_api/ path, then runs the
        // verify task directly for player1. The reply lacks its data, so the login reports -1.
        SandglassSdkAdapter adapter = new SandglassSdkAdapter();
        adapter.activity = activity;
        adapter.callBack = new Results();
        adapter.loginUrl = server.base() + "/platform_api/";
        new AccountVerifyTask(adapter, "player1").execute();
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
    }

    @Test
    public void switchAccountLogsInTheNextAccount() throws Exception {
        String first = new JSONObject(login()).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        String second = new JSONObject(success("loginOnFinish")).getString("uid");
        assertNotEquals(first, second);
        assertEquals(second, SandglassSdkAdapter.userId);
    }

    @Test
    public void logoutSignsOutOfTheSdk() throws Exception {
        login();
        assertFalse(sdk.logout(activity));
        // logout returns false to the game but still signs the proxy out.
        assertFalse(SGGameProxy.instance().isLoggedIn());
    }

    @Test
    public void fixedAmountIsOrderedThenPaid() throws Exception {
        login();
        CommonSdkChargeInfo charge = charge();
        // The charge's callback info is marked as paid in the proxy before pay, and for it the pay
        // must succeed.
        SGGameProxy.setPaid(charge.getCallBackInfo());
        sdk.pay(activity, charge);
        assertEquals("payOnFinish 0 支付成功", await("payOnFinish"));
        assertTrue(charge.getOrderId().startsWith("linyou-"));
    }

    @Test
    public void unfixedAmountIsOrderedAndLeftUnpaid() throws Exception {
        login();
        CommonSdkChargeInfo charge = charge();
        // With amount 0, an order is still created, and the server receives "0" as its amount, but
        // the pay reports -2.
        charge.setAmount(0);
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNotNull(charge.getOrderId());
        assertEquals("0", server.received("create_order").get(0).get("amount"));
    }

    @Test
    public void payBeforeLoginFailsWithoutAnOrder() {
        assertPayFailsWithoutAnOrder();
    }

    @Test
    public void payFailsWhenTheServerGivesNoOrder() throws Exception {
        login();
        // Starts a server and stops it at once only to get a base address that no longer answers.
        // The dispatcher is then pointed at it, so creating the order fails and orderId stays
        // null.
        PlatformServer gone = PlatformServer.start("");
        gone.stop();
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, gone.base());
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNull(charge.getOrderId());
    }

    @Test
    public void roleDataGoesToTheServerAndTheSdk() throws Exception {
        String uid = new JSONObject(login()).getString("uid");
        assertEquals("Hero", roleDataSent(uid, "linyou").get("role_name"));
        // Besides the server's form, the proxy receives the role's server id "s1" as zoneId.
        assertEquals("s1", SGGameProxy.instance().getExtendData().get("zoneId"));
    }

    @Test
    public void floatMenuFollowsForegroundAndBackground() {
        // onWindowChange(true) adds the view tagged FLOAT_MENU to the decor view, and
        // onWindowChange(false) removes it.
        sdk.onWindowChange(activity, true);
        assertNotNull(floatMenu());
        sdk.onWindowChange(activity, false);
        assertNull(floatMenu());
    }

    @Test
    public void exitIsReportedBySdkExit() {
        assertTrue(sdk.handleExit(activity));
        assertEquals("exitViewOnFinish 0 游戏退出", await("exitViewOnFinish"));
    }

    @Test
    public void releaseRemovesTheFloatMenu() {
        sdk.onWindowChange(activity, true);
        // release alone must remove the float menu that onWindowChange added.
        sdk.release(activity);
        assertNull(floatMenu());
    }

    private View floatMenu() {
        return activity.getWindow().getDecorView().findViewWithTag(SGGameProxy.FLOAT_MENU);
    }
}
