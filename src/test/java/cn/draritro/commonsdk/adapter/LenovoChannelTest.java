/*
 * Runs the lenovo channel through CommonSdkManger, with PayServerStandIn and StatisticsStandIn
 * started for each test alongside the platform server. The pay tests follow the flow up to the pay
 * hub. pay starts GamePayActivity, which the test builds from the captured Intent, and the test
 * then drives the main looper until the hub dialog shows its price view. From there a test either
 * backs out or pays from an account balance. The pay SDK's token, its preload login state and the
 * channel's static uid are reset before each init.
 */
package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResourceUtil;
import com.lenovo.lsf.gamesdk.GamePayActivity;
import standin.PayServerStandIn;
import standin.StatisticsStandIn;

/** The lenovo channel, paying through the pay SDK, through CommonSdkManger as the game calls it. */
public class LenovoChannelTest extends SdkChannelTestBase {
    private PayServerStandIn payServer;
    private StatisticsStandIn statistics;

    @BeforeClass
    public static void channel() {
        useChannel("lenovo");
    }

    @Before
    public void init() throws Exception {
        payServer = PayServerStandIn.start();
        statistics = StatisticsStandIn.start();
        // The pay SDK keeps its token and login state in statics, so each test resets them to
        // start signed out.
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
        LenovoChannel.uid = null;
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
    }

    @After
    public void stopPayServers() {
        payServer.stop();
        statistics.stop();
    }

    @Test
    public void initHandsTheLenovoAppIdToThePaySdk() {
        assertEquals("初始化成功", success("initOnFinish"));
        // Init must pass the channel's app id into the pay SDK's MyApplication instance.
        assertEquals("300001", MyApplication.getInstance().AppId);
    }

    @Test
    public void loginIsCheckedByThePlatformServer() throws Exception {
        JSONObject user = new JSONObject(login());
        assertEquals("lenovo", user.getString("channel"));
        assertEquals(LenovoChannel.uid, user.getString("uid"));
    }

    @Test
    public void loginWithABadSignIsRefused() throws Exception {
        // The server has been restarted with another key, so the sign check fails and uid stays
        // null.
        refuseEverySign();
        sdk.login(activity, new CommonSdkLoginInfo());
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
        assertNull(LenovoChannel.uid);
    }

    @Test
    public void switchAccountSignsInTheNextAccount() throws Exception {
        String first = new JSONObject(login()).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        String second = new JSONObject(success("loginOnFinish")).getString("uid");
        assertNotEquals(first, second);
        assertEquals(second, LenovoChannel.uid);
    }

    @Test
    public void orderIsLeftUnpaidWhenThePlayerLeavesThePaySession() throws Exception {
        String uid = new JSONObject(login()).getString("uid");
        CommonSdkChargeInfo charge = charge();
        // Both pay tests in this file use product id "1" in place of charge()'s "60".
        charge.setProductId("1");
        Dialog hub = openPaySession(charge);
        assertEquals("6.00元", ((TextView) hub.findViewById(id("tv_price_aipay"))).getText().toString());
        // MyApplication must hold the same order id that the manager set on the charge, and the
        // server must have created that order for the logged-in uid.
        assertEquals(charge.getOrderId(), MyApplication.getInstance().exOrderNo);
        assertEquals(uid, server.received("create_order").get(0).get("uid"));
        // Backing out of the hub ends the session, and the game gets code -2.
        leave(hub);
        assertEquals("payOnFinish -2 支付失败", await("payOnFinish"));
    }

    @Test
    public void orderIsPaidFromABalanceThatCoversIt() throws Exception {
        login();
        CommonSdkChargeInfo charge = charge();
        charge.setProductId("1");
        Integer[] signedIn = { null };
        // Signs in to the pay account first so that mUserName is known. The callback arrives
        // later, and until() drives the looper until its code is set.
        IpayAccountApi.getInstance().Login4PayHub(activity, (code, message) -> signedIn[0] = code);
        until(() -> signedIn[0] != null);
        // Gives that account a balance of 600, equal to charge()'s amount, before the hub opens.
        payServer.setBalance(IpayAccountApi.getInstance().mUserName, 600);
        ListView types = openPaySession(charge).findViewById(id("ll_paytype_aipay"));
        // Builds the first pay-type row through the list's adapter and clicks it. Success must
        // then arrive with no further dialog to answer.
        types.getAdapter().getView(0, null, types).performClick();
        assertEquals("payOnFinish 0 支付成功", await("payOnFinish"));
    }

    @Test
    public void roleDataGoesToTheServer() throws Exception {
        String uid = new JSONObject(login()).getString("uid");
        assertEquals("Hero", roleDataSent(uid, "lenovo").get("role_name"));
    }

    @Test
    public void levelIsReportedAfterLogin() throws Exception {
        assertLevelReported(new JSONObject(login()).getString("uid"));
    }

    @Test
    public void exitIsReportedBySdkQuit() {
        // handleExit returns true, and the game then gets exitViewOnFinish with code 0.
        assertTrue(sdk.handleExit(activity));
        assertEquals("exitViewOnFinish 0 游戏退出", await("exitViewOnFinish"));
    }

    /** Orders and pays the charge, runs the pay host activity that the SDK starts, and returns the pay hub. */
    private Dialog openPaySession(CommonSdkChargeInfo charge) throws Exception {
        // pay starts an activity; until() polls for the next started Intent and stores it in the
        // array so the lambda can assign it.
        sdk.pay(activity, charge);
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(charge.getOrderId(), started[0].getStringExtra("exorderno"));
        // Robolectric does not run started activities by itself, so the pay host is built from the
        // captured Intent and taken through setup.
        Robolectric.buildActivity(GamePayActivity.class, started[0]).setup();
        // The hub counts as open only when the latest dialog contains the price view, not as soon
        // as any dialog appears.
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id("tv_price_aipay")) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Back on the pay hub, then confirms leaving. */
    private void leave(Dialog hub) throws Exception {
        // Back on the hub raises another dialog. The wait is for the latest dialog to differ from
        // the hub, and that dialog's positive button is then clicked.
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> ShadowDialog.getLatestDialog() != hub);
        ShadowDialog.getLatestDialog().findViewById(id("b_positive_button")).performClick();
    }

    private int id(String name) {
        // View ids are resolved by name through the SDK's ResourceUtil.
        return ResourceUtil.getId(activity, name);
    }

    /** Runs the main looper, its clock too, until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each round advances the main looper's clock by 100 ms so delayed posts run, then sleeps
        // 10 ms for background threads. After 2000 rounds, about 200 s of looper time, the test
        // fails with "timed out".
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
