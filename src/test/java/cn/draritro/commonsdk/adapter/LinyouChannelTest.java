package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import com.sandglass.game.SGGameProxy;
import standin.PlatformServer;

/** The linyou channel (the manifest's), through CommonSdkManger as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class LinyouChannelTest {

    private final List<String> results = new CopyOnWriteArrayList<String>();
    private final CommonSdkManger sdk = CommonSdkManger.getInstance();
    private PlatformServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        useServer(PhoneInfoUtil.getAppkey(activity));
        SandglassSdkAdapter.userId = null;
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ChannelDispatcher.SERVER_PROPERTY);
    }

    @Test
    public void initStartsTheSdkWithTheManifestsProductAndKey() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SDK初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWithoutTheChannelsAdapterFails() {
        System.setProperty(PhoneInfoUtil.CHANNEL_PROPERTY, "unknown");
        try {
            sdk.initPluginInAppcation(activity.getBaseContext());
        } finally {
            System.clearProperty(PhoneInfoUtil.CHANNEL_PROPERTY);
        }
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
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
        server.stop();
        useServer("another key");
        sdk.login(activity, new CommonSdkLoginInfo());
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
        assertNull(SandglassSdkAdapter.userId);
    }

    @Test
    public void switchAccountLogsInTheNextAccount() throws Exception {
        String first = new JSONObject(login()).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        String line = await("loginOnFinish");
        String second = new JSONObject(line.substring("loginOnFinish 0 ".length())).getString("uid");
        assertNotEquals(first, second);
        assertEquals(second, SandglassSdkAdapter.userId);
    }

    @Test
    public void logoutSignsOutOfTheSdk() throws Exception {
        login();
        assertFalse(sdk.logout(activity));
        assertFalse(SGGameProxy.instance().isLoggedIn());
    }

    @Test
    public void fixedAmountIsOrderedThenPaid() throws Exception {
        login();
        CommonSdkChargeInfo charge = charge(600);
        SGGameProxy.setPaid(charge.getCallBackInfo());
        sdk.pay(activity, charge);
        assertEquals("payOnFinish 0 支付成功", await("payOnFinish"));
        assertTrue(charge.getOrderId().startsWith("linyou-"));
    }

    @Test
    public void unfixedAmountIsOrderedAndLeftUnpaid() throws Exception {
        login();
        CommonSdkChargeInfo charge = charge(0);
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNotNull(charge.getOrderId());
        assertEquals("0", server.received("create_order").get(0).get("amount"));
    }

    @Test
    public void payBeforeLoginFailsWithoutAnOrder() throws Exception {
        CommonSdkChargeInfo charge = charge(600);
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNull(charge.getOrderId());
        assertTrue(server.received("create_order").isEmpty());
    }

    @Test
    public void payFailsWhenTheServerGivesNoOrder() throws Exception {
        login();
        PlatformServer gone = PlatformServer.start("");
        gone.stop();
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, gone.base());
        CommonSdkChargeInfo charge = charge(600);
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNull(charge.getOrderId());
    }

    @Test
    public void roleDataGoesToTheServerAndTheSdk() throws Exception {
        String uid = new JSONObject(login()).getString("uid");
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServceId("s1");
        role.setServceName("S1");
        sdk.submitExtendData(activity, role);
        assertEquals("s1", SGGameProxy.instance().getExtendData().get("zoneId"));
        for (int i = 0; i < 1000 && server.received("role_data").isEmpty(); i++) {
            Thread.sleep(10);
        }
        Map<String, String> form = server.received("role_data").get(0);
        assertEquals(uid, form.get("uid"));
        assertEquals("Hero", form.get("role_name"));
        assertEquals("linyou", form.get("channel"));
    }

    @Test
    public void floatMenuFollowsForegroundAndBackground() {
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
        sdk.release(activity);
        assertNull(floatMenu());
    }

    private void useServer(String appKey) throws Exception {
        server = PlatformServer.start(appKey);
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, server.base());
    }

    /** Logs in and returns the success message. */
    private String login() {
        sdk.login(activity, new CommonSdkLoginInfo());
        String line = await("loginOnFinish");
        assertTrue(line, line.startsWith("loginOnFinish 0 "));
        return line.substring("loginOnFinish 0 ".length());
    }

    private static CommonSdkChargeInfo charge(int amount) {
        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        charge.setAmount(amount);
        charge.setProductId("60");
        charge.setProductName("gems");
        charge.setRate(10);
        charge.setServerId("s1");
        charge.setRoleName("Hero");
        charge.setCallBackInfo("s1|gems|" + System.nanoTime());
        return charge;
    }

    private View floatMenu() {
        return activity.getWindow().getDecorView().findViewWithTag(SGGameProxy.FLOAT_MENU);
    }

    /** Runs the main looper until a result of that callback method arrives, and takes it. */
    private String await(String method) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : results) {
                if (line.startsWith(method + " ")) {
                    results.remove(line);
                    return line;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no " + method + " result");
        return null;
    }

    private class Results implements CommonSdkCallBack {
        private void add(String method, String msg, int code) {
            results.add(method + " " + code + " " + msg);
        }

        public void initOnFinish(String msg, int code) {
            add("initOnFinish", msg, code);
        }

        public void loginOnFinish(String msg, int code) {
            add("loginOnFinish", msg, code);
        }

        public void logoutOnFinish(String msg, int code) {
            add("logoutOnFinish", msg, code);
        }

        public void exitViewOnFinish(String msg, int code) {
            add("exitViewOnFinish", msg, code);
        }

        public void ReloginOnFinish(String msg, int code) {
            add("ReloginOnFinish", msg, code);
        }

        public void payOnFinish(String msg, int code) {
            add("payOnFinish", msg, code);
        }
    }
}
