package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import standin.PlatformServer;

/**
 * What the channel tests share: the game's side of CommonSdkManger (its callback, and an activity),
 * the platform server's stand-in, and the channel named by the subclass's @BeforeClass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkChannelTestBase {

    final List<String> results = new CopyOnWriteArrayList<String>();
    final CommonSdkManger sdk = CommonSdkManger.getInstance();
    PlatformServer server;
    Activity activity;

    /** Called from the subclass's @BeforeClass: the application of each test then starts this channel. */
    static void useChannel(String tag) {
        System.setProperty(PhoneInfoUtil.CHANNEL_PROPERTY, tag);
    }

    @AfterClass
    public static void clearChannel() {
        System.clearProperty(PhoneInfoUtil.CHANNEL_PROPERTY);
    }

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = PlatformServer.start(PhoneInfoUtil.getAppkey(activity));
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, server.base());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ChannelDispatcher.SERVER_PROPERTY);
    }

    /** Takes the manifest meta-data entry away for this test. */
    void removeMetaData(String key) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove(key);
    }

    /** Logs in and returns the success message. */
    String login() {
        sdk.login(activity, new CommonSdkLoginInfo());
        return success("loginOnFinish");
    }

    /** Awaits the callback's result, checks that it is a success and returns its message. */
    String success(String method) {
        String line = await(method);
        assertTrue(line, line.startsWith(method + " 0 "));
        return line.substring((method + " 0 ").length());
    }

    static CommonSdkChargeInfo charge() {
        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        charge.setAmount(600);
        charge.setProductId("60");
        charge.setProductName("gems");
        charge.setRate(10);
        charge.setServerId("s1");
        charge.setRoleName("Hero");
        charge.setCallBackInfo("s1|gems");
        return charge;
    }

    static CommonSdkExtendData role() {
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServceId("s1");
        role.setServceName("S1");
        return role;
    }

    /** Waits for the platform server to receive the action, and returns its first form. */
    Map<String, String> received(String action) throws InterruptedException {
        for (int i = 0; i < 1000 && server.received(action).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue("no " + action, !server.received(action).isEmpty());
        return server.received(action).get(0);
    }

    /** Restarts the platform server with another app key: it then refuses every token's sign. */
    void refuseEverySign() throws Exception {
        server.stop();
        server = PlatformServer.start("another key");
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, server.base());
    }

    /** Pays with nobody logged in: a failure, with no order asked of the server. */
    void assertPayFailsWithoutAnOrder() {
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNull(charge.getOrderId());
        assertTrue(server.received("create_order").isEmpty());
    }

    /** Pays as the logged-in uid, whose order the server creates and the SDK leaves unpaid. */
    void assertOrderedButUnpaid(String uid) {
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertNotNull(charge.getOrderId());
        assertEquals(uid, server.received("create_order").get(0).get("uid"));
    }

    /** Submits role() and returns the form the server received, after checking its uid and channel. */
    Map<String, String> roleDataSent(String uid, String channel) throws InterruptedException {
        sdk.submitExtendData(activity, role());
        Map<String, String> form = received("role_data");
        assertEquals(uid, form.get("uid"));
        assertEquals(channel, form.get("channel"));
        return form;
    }

    void assertLevelReported(String uid) throws InterruptedException {
        sdk.reportLevel(12);
        Map<String, String> form = received("report_level");
        assertEquals(uid, form.get("uid"));
        assertEquals("12", form.get("level"));
    }

    /** Runs the main looper until a result of that callback method arrives, and takes it. */
    String await(String method) {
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

    class Results implements CommonSdkCallBack {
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
