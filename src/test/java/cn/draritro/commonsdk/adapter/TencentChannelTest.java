/*
 * Drives the yaowanqq channel end to end through the shared sdk field. It checks the lines the
 * callbacks report, the static state left in TencentSdk, WGPlatform and UnipayPlugAPI, and what
 * the server received. Every test starts after init() has already called sdk.init, so a test that
 * inits again must await the first initOnFinish before the second. Logins go through a chooser
 * dialog: login or switchAccount opens it, and choose clicks the button whose text is the QQ or WX
 * label. Pay, role and level tests log in first, because the uid they check comes from the login's
 * success message.
 */
package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

/** The yaowanqq channel (QQ or WeChat login, Unipay), through CommonSdkManger as the game calls it. */
public class TencentChannelTest extends SdkChannelTestBase {

    /**
     * Button texts of the login chooser; choose matches them against the dialog's views by exact
     * text.
     */
    private static final String QQ = "QQ登录";
    private static final String WX = "微信登录";

    @BeforeClass
    public static void channel() {
        // Runs once before the class's tests, so every test here uses the yaowanqq channel.
        useChannel("yaowanqq");
    }

    @Before
    public void init() {
        // Every test starts with an init already requested, and only tests that check its
        // initOnFinish await it.
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @Test
    public void initSetsUpTheSdk() {
        assertEquals("initOnFinish 0 初始化成功", await("initOnFinish"));
        assertTrue(WGPlatform.isInitialized());
    }

    @Test
    public void initWithoutQQAndWeChatDataIsRefused() throws Exception {
        removeMetaData("QQ_GAME_DATA");
        // Takes the initOnFinish from init() first, so the next await reads the answer of the
        // second init, made after the meta-data was removed.
        await("initOnFinish");
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        assertEquals("initOnFinish -1 初始化失败 缺少参数", await("initOnFinish"));
    }

    @Test
    public void loginThroughQQ() throws Exception {
        JSONObject user = login(QQ);
        assertEquals("yaowanqq", user.getString("channel"));
        assertEquals(TencentSdk.qqUser.openid, user.getString("uid"));
        // A QQ login sets the QQ platform id and must give a pay token that differs from the
        // access token; the WeChat test below asserts the opposite, where both are the same.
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
        // Cancelling the chooser dialog instead of picking a button must report code 2.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("loginOnFinish 2 关闭登陆界面", await("loginOnFinish"));
    }

    @Test
    public void loginWithoutTheClientAppAsksToInstallIt() {
        // The installed flag is static platform state, so the finally block restores it for the
        // tests that follow.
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
        // Built directly instead of through sdk, so flags can be fed to LoginObserver without
        // opening the chooser.
        TencentSdk tencent = new TencentSdk();
        tencent.init(activity, new CommonSdkInitInfo(), new Results());
        LoginObserver observer = new LoginObserver(tencent);
        // Pairs of MSDK flag and expected code: 2005 is the only success (0), and the others map
        // to -2, 2 or -1 as listed.
        int[][] flagToCode = {{2005, 0}, {1004, -2}, {1005, -2}, {2000, -2}, {2001, -2},
                {1001, 2}, {2002, 2}, {1002, -1}, {2004, -1}, {3000, -1}};
        for (int[] pair : flagToCode) {
            LoginRet ret = new LoginRet();
            ret.flag = pair[0];
            observer.OnLoginNotify(ret);
            // Each notify must yield a loginOnFinish whose second word is the mapped code; for
            // example, 1001 must give a line starting "loginOnFinish 2 ".
            String line = await("loginOnFinish");
            assertTrue(pair[0] + " gave " + line, line.startsWith("loginOnFinish " + pair[1] + " "));
        }
        LoginRet silent = new LoginRet();
        silent.flag = -2;
        observer.OnLoginNotify(silent);
        // Idling runs anything flag -2 might have posted. The check below assumes the earlier
        // awaits took their lines out of results, so any loginOnFinish left would come from -2.
        shadowOf(Looper.getMainLooper()).idle();
        for (String line : results) {
            assertFalse(line, line.startsWith("loginOnFinish"));
        }
    }

    @Test
    public void switchAccountLogsInThroughTheChosenPlatform() throws Exception {
        String first = login(QQ).getString("uid");
        // Switching reopens the chooser; picking WeChat after a QQ login must give a new uid and
        // the WeChat platform id.
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        choose(WX);
        String second = new JSONObject(success("loginOnFinish")).getString("uid");
        assertNotEquals(first, second);
        assertEquals(WeGame.WXPLATID, TencentSdk.platformId);
    }

    @Test
    public void logoutEndsTheLoginRecord() throws Exception {
        login(QQ);
        assertTrue(sdk.logout(activity));
        assertEquals("logoutOnFinish 0 登出成功", await("logoutOnFinish"));
        // After logout the stored login record names no platform.
        assertEquals(EPlatform.ePlatform_None.val(), WGPlatform.WGGetLoginRecord(new LoginRet()));
    }

    @Test
    public void orderIsPaidOnlyWhenUnipaySaysSo() throws Exception {
        String uid = login(QQ).getString("uid");
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        // Unipay has not marked this uid paid yet, so the first pay fails. The order was still
        // created on the server, with the login's uid and an order id prefixed by the channel
        // name.
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
        assertTrue(charge.getOrderId().startsWith("yaowanqq-"));
        assertEquals(uid, server.received("create_order").get(0).get("uid"));

        // Once Unipay marks the uid paid, a fresh charge succeeds.
        UnipayPlugAPI.setPaid(uid);
        sdk.pay(activity, charge());
        assertEquals("payOnFinish 0 支付成功", await("payOnFinish"));
    }

    @Test
    public void partOfAYuanBuysItsShareOfTheRate() throws Exception {
        login(QQ);
        CommonSdkChargeInfo charge = charge();
        // The latest Unipay log line must show 15 bought for the amount 150.
        charge.setAmount(150);
        sdk.pay(activity, charge);
        await("payOnFinish");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unipay");
        assertTrue(logs.get(logs.size() - 1).msg.contains(" buys 15 in zone "));
    }

    @Test
    public void payAfterLogoutIsRefused() throws Exception {
        String uid = login(WX).getString("uid");
        sdk.logout(activity);
        // The uid is marked paid after logout and the pay still fails, so pay depends on a
        // logged-in user and not only on Unipay's flag.
        UnipayPlugAPI.setPaid(uid);
        sdk.pay(activity, charge());
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
    }

    @Test
    public void roleDataGoesToTheServer() throws Exception {
        assertEquals("Hero", roleDataSent(login(WX).getString("uid"), "yaowanqq").get("role_name"));
    }

    @Test
    public void levelGoesToTheServer() throws Exception {
        assertLevelReported(login(QQ).getString("uid"));
    }

    @Test
    public void releaseEndsTheSdk() {
        sdk.release(activity);
        // release must leave WGPlatform uninitialized.
        assertFalse(WGPlatform.isInitialized());
    }

    /** Logs in through the chooser's button and returns the success message. */
    private JSONObject login(String button) throws Exception {
        sdk.login(activity, new CommonSdkLoginInfo());
        choose(button);
        return new JSONObject(success("loginOnFinish"));
    }

    private static void choose(String button) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        // Searches the whole view tree of the latest dialog for views showing the exact text; if
        // none match, get(0) throws and the test fails there.
        chooser.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
