/*
 * Drives the huanliu channel through the shared sdk, checking callback lines and the state
 * SdkProxy keeps. Nothing is initialized automatically here. Each test calls init() itself, which
 * asserts the init succeeded, and then logs in through login(), whose success message is parsed as
 * the user's JSON. SdkProxy's paid flag is static and is reset after each test, so orders stay
 * unpaid unless a test sets it.
 */
package cn.draritro.commonsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import com.zhiyou.proxy.SdkProxy;

/** The huanliu (Zhiyou) channel, through CommonSdkManger as the game calls it. */
public class ZhiyouChannelTest extends SdkChannelTestBase {

    @BeforeClass
    public static void channel() {
        useChannel("huanliu");
    }

    @After
    public void unpaid() {
        // Restores the static paid flag, since orderIsLeftUnpaidByDefault depends on it being
        // false.
        SdkProxy.setPaid(false);
    }

    /** Starts the channel; the SDK answers through its init listener. */
    private void init() {
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        assertEquals("初始化成功", success("initOnFinish"));
    }

    @Test
    public void initStartsTheSdk() {
        init();
    }

    @Test
    public void initIsRefusedWithoutItsConfigAndLoginThenFails() {
        // A null init info is refused with its own text. Without JODO_DATA the refusal text
        // differs, and a login after the failed init reports -1.
        sdk.init(activity, null, new Results());
        assertEquals("initOnFinish -1 初始化失败,CommonSdkInitInfo为空", await("initOnFinish"));
        removeMetaData("JODO_DATA");
        sdk.init(activity, new CommonSdkInitInfo(), new Results());
        assertEquals("initOnFinish -1 初始化失败,参数为空", await("initOnFinish"));
        sdk.login(activity, new CommonSdkLoginInfo());
        assertEquals("loginOnFinish -1 登录失败", await("loginOnFinish"));
    }

    @Test
    public void loginGivesTheSdkUser() throws Exception {
        init();
        JSONObject user = new JSONObject(login());
        assertEquals("huanliu", user.getString("channel"));
        assertEquals(SdkProxy.getInstance().getUserData().getId(), user.getString("uid"));
        assertEquals(SdkProxy.getInstance().getUserData().getName(), user.getString("userName"));
    }

    @Test
    public void switchAccountIsReportedThenTheNextUserLogsIn() throws Exception {
        init();
        String first = new JSONObject(login()).getString("uid");
        sdk.switchAccount(activity, new CommonSdkLoginInfo());
        // Switching first reports ReloginOnFinish; a separate loginOnFinish then carries the next
        // user, whose uid must differ.
        assertEquals("切换账号成功", success("ReloginOnFinish"));
        assertNotEquals(first, new JSONObject(success("loginOnFinish")).getString("uid"));
    }

    @Test
    public void logoutSignsOutOfTheSdk() {
        init();
        login();
        assertTrue(sdk.logout(activity));
        // After logout the SDK holds no user id.
        assertNull(SdkProxy.getInstance().getUserData().getId());
    }

    @Test
    public void orderIsPaidWhenTheSdkSaysSo() {
        init();
        login();
        // With the flag set the SDK reports success, and the order id must still carry the channel
        // prefix.
        SdkProxy.setPaid(true);
        CommonSdkChargeInfo charge = charge();
        sdk.pay(activity, charge);
        assertEquals("支付成功", success("payOnFinish"));
        assertTrue(charge.getOrderId().startsWith("huanliu-"));
    }

    @Test
    public void orderIsLeftUnpaidByDefault() throws Exception {
        init();
        assertOrderedButUnpaid(new JSONObject(login()).getString("uid"));
    }

    @Test
    public void orderIsRefusedWithoutAUser() {
        init();
        assertPayFailsWithoutAnOrder();
    }

    @Test
    public void roleDataGoesToTheServer() throws Exception {
        init();
        String uid = new JSONObject(login()).getString("uid");
        assertEquals("S1", roleDataSent(uid, "huanliu").get("server_name"));
    }

    @Test
    public void levelIsReportedAfterLogin() throws Exception {
        init();
        assertLevelReported(new JSONObject(login()).getString("uid"));
    }

    @Test
    public void barShowsInTheForegroundOnlyForAUser() {
        init();
        // In the foreground without a user no bar is added; after login it is, and losing the
        // window again removes it.
        sdk.onWindowChange(activity, true);
        assertNull(bar());
        login();
        sdk.onWindowChange(activity, true);
        assertNotNull(bar());
        sdk.onWindowChange(activity, false);
        assertNull(bar());
    }

    @Test
    public void exitIsReportedByTheSdkExitDialog() {
        init();
        // handleExit returns true here, and the SDK's exit dialog reports exitViewOnFinish.
        assertTrue(sdk.handleExit(activity));
        assertEquals("游戏退出", success("exitViewOnFinish"));
    }

    private View bar() {
        // Returns null when no view in the activity's window carries the SdkProxy.BAR tag.
        return activity.getWindow().getDecorView().findViewWithTag(SdkProxy.BAR);
    }
}
