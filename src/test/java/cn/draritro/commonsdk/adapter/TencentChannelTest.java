package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import standin.PlatformServer;

/** The yaowanqq channel (QQ or WeChat login, Unipay), through CommonSdkManger as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class TencentChannelTest {

    private static final String QQ = "QQ登录";
    private static final String WX = "微信登录";

    private final List<String> results = new CopyOnWriteArrayList<String>();
    private final CommonSdkManger sdk = CommonSdkManger.getInstance();
    private PlatformServer server;
    private Activity activity;

    @BeforeClass
    public static void useChannel() {
        System.setProperty(PhoneInfoUtil.CHANNEL_PROPERTY, "yaowanqq");
    }

    @AfterClass
    public static void clearChannel() {
        System.clearProperty(PhoneInfoUtil.CHANNEL_PROPERTY);
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = PlatformServer.start(PhoneInfoUtil.getAppkey(activity));
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY, server.base());
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ChannelDispatcher.SERVER_PROPERTY);
    }

    @Test
    public void initSetsUpTheSdk() {
        assertEquals("initOnFinish 0 初始化成功", await("initOnFinish"));
        assertTrue(WGPlatform.isInitialized());
    }

    @Test
    public void initWithoutQQAndWeChatDataIsRefused() throws Exception {
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.remove("QQ_GAME_DATA");
        await("initOnFinish");
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        assertEquals("initOnFinish -1 初始化失败 缺少参数", await("initOnFinish"));
    }

    @Test
    public void loginThroughQQ() throws Exception {
        JSONObject user = login(QQ);
        assertEquals("yaowanqq", user.getString("channel"));
        assertEquals(TencentSdk.qqUser.openid, user.getString("uid"));
        assertEquals(WeGame.QQPLATID, TencentSdk.platformId);
        assertNotEquals(TencentSdk.qqUser.accessToken, TencentSdk.qqUser.payToken);
    }

    @Test
    public void loginThroughWeChat() throws Exception {
        JSONObject user = login(WX);
        assertEquals(TencentSdk.qqUser.openid, user.getString("uid"));
        assertEquals(WeGame.WXPLATID, TencentSdk.platformId);
        assertEquals(TencentSdk.qqUser.accessToken, TencentSdk.qqUser.payToken);
    }

    @Test
    public void loginCancelledInTheChooser() {
        sdk.login(activity, new CommonSdkLoginInfo());
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("loginOnFinish 2 关闭登陆界面", await("loginOnFinish"));
    }

    @Test
    public void loginWithoutTheClientAppAsksToInstallIt() {
        WGPlatform.setClientInstalled(EPlatform.ePlatform_Weixin, false);
        try {
            sdk.login(activity, new CommonSdkLoginInfo());
            choose(WX);
            assertEquals("loginOnFinish -2 客户端未安装", await("loginOnFinish"));
            assertEquals("没有安装客户端或者版本太低,请先下载客户端", ShadowToast.getTextOfLatestToast());
        } finally {
            WGPlatform.setClientInstalled(EPlatform.ePlatform_Weixin, true);
        }
    }

    /** LoginObserver's answer to each kind of MSDK login result; -2 is silent. */
    @Test
    public void loginResultFlagsMapToCodes() {
        TencentSdk tencent = new TencentSdk();
        tencent.init(activity, new CommonSdkInitInfo(), new Results());
        LoginObserver observer = new LoginObserver(tencent);
        int[][] flagToCode = {{2005, 0}, {1004, -2}, {1005, -2}, {2000, -2}, {2001, -2},
                {1001, 2}, {2002, 2}, {1002, -1}, {2004, -1}, {3000, -1}};
        for (int[] pair : flagToCode) {
            LoginRet ret = new LoginRet();
            ret.flag = pair[0];
            observer.OnLoginNotify(ret);
            String line = await("loginOnFinish");
            assertTrue(pair[0] + " gave " + line, line.startsWith("loginOnFinish " + pair[1] + " "));
        }
        LoginRet silent = new LoginRet();
        silent.flag = -2;
        observer.OnLoginNotify(silent);
        shadowOf(Looper.getMainLooper()).idle();
        for (String line : results) {
            assertFalse(line, line.startsWith("loginOnFinish"));
        }
    }

    @Test
    public void switchAccountLogsInThroughTheChosenPlatform() throws Exception {
        String first = login(QQ).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        choose(WX);
        String line = await("loginOnFinish");
        String second = new JSONObject(line.substring("loginOnFinish 0 ".length())).getString("uid");
        assertNotEquals(first, second);
        assertEquals(WeGame.WXPLATID, TencentSdk.platformId);
    }

    @Test
    public void logoutEndsTheLoginRecord() throws Exception {
        login(QQ);
        assertTrue(sdk.logout(activity));
        assertEquals("logoutOnFinish 0 登出成功", await("logoutOnFinish"));
        assertEquals(EPlatform.ePlatform_None.val(), WGPlatform.WGGetLoginRecord(new LoginRet()));
    }

    @Test
    public void orderIsPaidOnlyWhenUnipaySaysSo() throws Exception {
        String uid = login(QQ).getString("uid");
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertTrue(charge.getOrderId().startsWith("yaowanqq-"));
        assertEquals(uid, server.received("create_order").get(0).get("uid"));

        UnipayPlugAPI.setPaid(uid);
        sdk.pay(activity, charge());
        assertEquals("payOnFinish 0 支付成功", await("payOnFinish"));
    }

    @Test
    public void payAfterLogoutIsRefused() throws Exception {
        String uid = login(WX).getString("uid");
        sdk.logout(activity);
        UnipayPlugAPI.setPaid(uid);
        sdk.pay(activity, charge());
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
    }

    @Test
    public void roleDataGoesToTheServer() throws Exception {
        String uid = login(WX).getString("uid");
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServceId("s1");
        role.setServceName("S1");
        sdk.submitExtendData(activity, role);
        Map<String, String> form = receivedOne("role_data");
        assertEquals(uid, form.get("uid"));
        assertEquals("Hero", form.get("role_name"));
        assertEquals("yaowanqq", form.get("channel"));
    }

    @Test
    public void levelGoesToTheServer() throws Exception {
        String uid = login(QQ).getString("uid");
        sdk.reportLevel(12);
        Map<String, String> form = receivedOne("report_level");
        assertEquals(uid, form.get("uid"));
        assertEquals("12", form.get("level"));
    }

    @Test
    public void releaseEndsTheSdk() {
        sdk.release(activity);
        assertFalse(WGPlatform.isInitialized());
    }

    /** Logs in through the chooser's button and returns the success message. */
    private JSONObject login(String button) throws Exception {
        sdk.login(activity, new CommonSdkLoginInfo());
        choose(button);
        String line = await("loginOnFinish");
        assertTrue(line, line.startsWith("loginOnFinish 0 "));
        return new JSONObject(line.substring("loginOnFinish 0 ".length()));
    }

    private static void choose(String button) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        chooser.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static CommonSdkChargeInfo charge() {
        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        charge.setAmount(600);
        charge.setProductId("60");
        charge.setProductName("gems");
        charge.setRate(10);
        return charge;
    }

    private Map<String, String> receivedOne(String action) throws InterruptedException {
        for (int i = 0; i < 1000 && server.received(action).isEmpty(); i++) {
            Thread.sleep(10);
        }
        return server.received(action).get(0);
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
