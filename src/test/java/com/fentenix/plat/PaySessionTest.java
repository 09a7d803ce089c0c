/*
 * Runs whole pay sessions through GamePayActivity under Robolectric, against a PayServerStandIn
 * and a StatisticsStandIn that setUp starts fresh and tearDown stops. Each test builds the host's
 * intent with request and launches it with launch, openHub or openCardForm. It then works the
 * dialog on top by shown text (tap), by resource id (text) or with the Back key (back). await
 * pumps the main looper while the sessions' server replies arrive. result waits for the host to
 * finish and checks the code it answered with, and signedByTheApp checks resultInfo against
 * server.appKey. Two tests skip the UI and check PayController's amount arithmetic and PayProxy's
 * callback delivery directly.
 */
package com.fentenix.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.ui.util.ResourceUtil;
import com.lenovo.lsf.gamesdk.GamePayActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServerStandIn;
import standin.StatisticsStandIn;

/** The pay session's jobs, run from the pay host activity against the pay server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySessionTest {
    private PayServerStandIn server;
    private StatisticsStandIn statistics;
    /**
     * Set by each launch and read by result and the finishing checks, so it always refers to the
     * latest session's activity.
     */
    private GamePayActivity host;

    @Before
    public void setUp() throws Exception {
        // Both servers must be up before any launch, because the session's init and pricing
        // contact them.
        server = PayServerStandIn.start();
        statistics = StatisticsStandIn.start();
        // The sign-in token and login state are static, so they are put back to the same starting
        // values here, and a session cannot pick up a sign-in from an earlier test.
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
    }

    @After
    public void tearDown() {
        server.stop();
        statistics.stop();
    }

    @Test
    public void initReportsTheAppStartAndStartpayWithoutItFinishesTheHost() throws Exception {
        // Launching with init makes the host report the app start, which arrives as one APPINFO
        // report of type "1". The app id comes from the request's "appid" extra.
        launch("1", 600, true);
        await(() -> statistics.reports("APPINFO:").size() == 1);
        assertEquals("1", statistics.reports("APPINFO:").get(0).getString("type"));
        assertEquals("1001", MyApplication.getInstance().AppId);

        // Clearing PayProxy's static initialized flag makes the next launch run as if init had
        // never happened in this process.
        Field initialized = PayProxy.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // The dialog count is taken before the second launch so that the final check proves the
        // launch without init showed no dialog at all.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch("1", 600, false);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sessionShowsTheOrderPayTypesAndFeeChoice() throws Exception {
        // Ware "2" is requested with price 0 yet shows 30.00元, so the displayed price comes from
        // the server's pricing of that ware. With ware "1", a price of 0 ends the session at once
        // instead (see freeOrderEndsAtOnceSigned).
        openHub("2", 0);
        assertEquals("示例游戏", text("tv_appname_aipay"));
        assertEquals("月卡", text("tv_wares_name_aipay"));
        assertEquals("30.00元", text("tv_price_aipay"));
        ListView types = top().findViewById(id("ll_paytype_aipay"));
        assertEquals(server.payTypes.size(), types.getAdapter().getCount());
        // No account is signed in, so the balance row shows 0 coins.
        assertEquals("账户余额（余额：0币）", texts(types).get(0));

        // The fee choice opens in a window of its own, not a dialog, so after the click the test
        // takes the newest root view from WindowManagerGlobal and finds the list there.
        top().findViewById(id("ll_feeinfo_aipay")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView fees = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1])
                .findViewById(id("lv_list_aipay"));
        // Row 1 is the second fee option. Choosing it changes both the hub's price (80.00元) and
        // its fee period (90天).
        fees.performItemClick(fees.getChildAt(1), 1, 1);
        assertEquals("80.00元", text("tv_price_aipay"));
        assertEquals("90天", text("tv_feetype_aipay"));
    }

    @Test
    public void freeOrderEndsAtOnceSigned() throws Exception {
        // Ware "1" at price 0 needs no payment, so the host answers 1001 without showing the hub.
        // transid is empty because no transaction took place, but the answer is still signed.
        launch("1", 0, true);
        Intent result = result(1001);
        JSONObject info = new JSONObject(result.getStringExtra("resultInfo"));
        assertEquals("G1001", info.getString("exorderno"));
        assertEquals("", info.getString("transid"));
        assertTrue(signedByTheApp(result));
    }

    @Test
    public void balancePayWithEnoughBalance() throws Exception {
        // The server stores 1000 for the account, which the hub shows as 100币. The order price of
        // 1000 fen is 10 yuan.
        signInWithBalance(1000);
        openHub("1", 1000);
        // The balance covers the price: the hub offers only the balance (the others are under "more").
        assertEquals(1, ((ListView) top().findViewById(id("ll_paytype_aipay"))).getAdapter().getCount());
        tap("账户余额（余额：100币）");
        // After paying, the answer carries money 1000 and paytype 7, and the client's cached
        // balance drops to 0.
        Intent result = result(1001);
        assertTrue(signedByTheApp(result));
        JSONObject info = new JSONObject(result.getStringExtra("resultInfo"));
        assertEquals(1000, info.getInt("money"));
        assertEquals(7, info.getInt("paytype"));
        assertEquals(0, IpayAccountApi.getInstance().mBalance);
    }

    @Test
    public void balanceTooLittleAtTheServerLeadsToTheChargePrompt() throws Exception {
        signInWithBalance(1000);
        openHub("1", 1000);
        // The server balance is lowered after the hub has loaded, so the client still shows 100币
        // and offers the balance, but the server refuses the payment.
        server.setBalance(IpayAccountApi.getInstance().mUserName, 100);
        tap("账户余额（余额：100币）");
        await(() -> "账户余额不足，是否去充值？".equals(text("tv_message")));
        // The refusal brings the server's balance (100) into mBalance, and cancelling the charge
        // prompt leaves the session open on the hub.
        assertEquals(100, IpayAccountApi.getInstance().mBalance);
        tap("取消");
        assertEquals("10.00元", text("tv_price_aipay"));
        assertFalse(host.isFinishing());
    }

    @Test
    public void cardEqualToThePriceIsUnpaidUntilTheServerSaysPaidThenRetried() throws Exception {
        // With a price of 1000 fen, the phone card form preselects the face value equal to the
        // price, 10元.
        openCardForm("手机充值卡", 1000);
        assertEquals("10元", text("faceValue"));
        // A 19-digit number and a 21-digit password pass the form's checks.
        fillCard("1234567890123456789", "123456789012345678901");
        tap("支付");
        // The server has not marked the order paid, so the result query comes back unpaid and the
        // session asks whether to keep querying.
        await(() -> "暂未查到支付结果，是否继续查询？".equals(text("tv_message")));
        server.setPaid(true);
        // Confirming queries again, and this time the server reports the order paid, so the
        // session ends with 1001 and paytype 2.
        tap("确定");
        assertEquals(2, new JSONObject(result(1001).getStringExtra("resultInfo")).getInt("paytype"));
    }

    @Test
    public void queryTimeoutCancelledEndsTheSession() throws Exception {
        openCardForm("手机充值卡", 1000);
        fillCard("1234567890123456789", "123456789012345678901");
        tap("支付");
        await(() -> "暂未查到支付结果，是否继续查询？".equals(text("tv_message")));
        // Declining further queries ends the session with code 1003, and its answer carries empty
        // signValue and resultInfo.
        tap("取消");
        Intent result = result(1003);
        assertEquals("", result.getStringExtra("signValue"));
        assertEquals("", result.getStringExtra("resultInfo"));
    }

    @Test
    public void cardAboveOrBelowThePriceOrWithAnInvalidNumberIsRefusedByTheForm() throws Exception {
        openCardForm("手机充值卡", 1000);
        top().findViewById(id("faceValueLayout")).performClick();
        // Item 1 of the face value list is 20元, which no longer matches the 10-yuan price, so the
        // form shows a toast and refuses to pay.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("20元", text("faceValue"));
        fillCard("1234567890123456789", "123456789012345678901");
        tap("支付");
        assertEquals("面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式", ShadowToast.getTextOfLatestToast());

        // With the face value still at 20元, an 11-digit number and an 8-digit password bring up
        // the form's error tip.
        fillCard("12345678901", "12345678");
        tap("支付");
        assertEquals(View.VISIBLE, top().findViewById(id("tv_no_err_tips_aipay")).getVisibility());

        // Back leaves the card form for the hub, where the game card type is opened. A typed face
        // value of 5 against a 10-yuan price is refused, and no answer is ever set on the host.
        back();
        tap("游戏点卡");
        ((EditText) top().findViewById(id("game_card_value"))).setText("5");
        fillCard("1234567890123456", "1234567890123456");
        tap("支付");
        assertEquals("点卡面额小于支付金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getResultIntent());
    }

    @Test
    public void backAsksAndLeavingReportsCancel() throws Exception {
        openHub("1", 600);
        Dialog hub = top();
        // On the hub, Back asks for confirmation first. Cancelling keeps the same hub dialog on
        // top and showing.
        back();
        assertEquals("确定要放弃本次支付吗？", text("tv_message"));
        tap("取消");
        assertTrue(hub == top() && hub.isShowing());
        back();
        // Confirming ends the session with 1003 and an empty signValue, and dismisses the hub.
        tap("确定");
        Intent result = result(1003);
        assertEquals("", result.getStringExtra("signValue"));
        assertFalse(hub.isShowing());
    }

    @Test
    public void pricingRefusedEndsTheSessionFailed() throws Exception {
        // The server refuses to price ware "9" and its message is shown. Confirming ends the
        // session with 1002 and no signature.
        launch("9", 600, true);
        await(() -> "商品不存在".equals(text("tv_message")));
        tap("确定");
        assertEquals("", result(1002).getStringExtra("signValue"));
    }

    @Test
    public void amountIsPriceTimesQuantityTimesTheRatioAndAtLeastOneFen() {
        // MyApplication is a process-wide singleton, so setting price and Quantity here is what
        // PayController reads.
        MyApplication app = MyApplication.getInstance();
        app.price = 600;
        app.Quantity = 2;
        FeeInfo gamesPrice = new FeeInfo();
        OrderInfo balance = new OrderInfo();
        // A new OrderInfo leaves the amount at price × quantity: 600 × 2 = 1200. With feeRatio 90
        // the amount is 1200 × 90 / 100 = 1080.
        assertEquals(1200, PayController.getPayAmount(balance, gamesPrice));
        balance.feeRatio = 90;
        assertEquals(1080, PayController.getPayAmount(balance, gamesPrice));
        // getTotalPrice ignores the order's ratio and stays at 1200.
        assertEquals(1200, PayController.getTotalPrice(gamesPrice));
        FeeInfo fixed = new FeeInfo();
        fixed.feeType = 1;
        fixed.price = 3000;
        // A FeeInfo of feeType 1 uses its own price instead of the app's, still multiplied by
        // quantity and ratio: 3000 × 2 × 0.9 = 5400.
        assertEquals(5400, PayController.getPayAmount(balance, fixed));
        app.price = 0;
        // A price of 0 gives an amount of 1, the floor of one fen.
        assertEquals(1, PayController.getPayAmount(balance, gamesPrice));
    }

    @Test
    public void aResultReachesTheCallbackOnceAndOnlyPaidCarriesTheSignedResult() throws Exception {
        List<String> results = new ArrayList<>();
        Field initialized = PayProxy.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Each proxy gets one failure or success followed by a second 1001. Only the first result
        // of each proxy reaches the callback.
        for (int code : new int[] { 1002, 1001 }) {
            PayProxy proxy = new PayProxy();
            proxy.startpay(Robolectric.buildActivity(Activity.class).setup().get(),
                    (resultCode, signValue, resultInfo) -> results.add(resultCode + signValue + resultInfo));
            proxy.onPayResult(code, "sign", "info");
            proxy.onPayResult(1001, "again", "");
        }
        // The failure arrives as just "1002", so its sign and info reached the callback empty.
        // Only the paid result keeps its signature and info.
        assertEquals(Arrays.asList("1002", "1001signinfo"), results);
    }

    private void launch(String waresId, int price, boolean init) {
        Intent request = request(waresId, price);
        if (init) {
            // The "initmode" extra makes the host run init. Without it, an uninitialized host
            // finishes cancelled (see the first test).
            request.putExtra("initmode", 0);
        }
        // setup() runs the activity through create, start and resume, so the session starts before
        // this returns.
        host = Robolectric.buildActivity(GamePayActivity.class, request).setup().get();
    }

    /** The pay host's request: an order of the ware at the price (fen), without init. */
    public static Intent request(String waresId, int price) {
        // The exorderno "G1001" given here is the value that comes back in resultInfo.
        return new Intent(RuntimeEnvironment.getApplication(), GamePayActivity.class).putExtra("appid", "1001")
                .putExtra("waresid", waresId).putExtra("price", price).putExtra("exorderno", "G1001")
                .putExtra("notifyurl", "http://pay.example/notify").putExtra("cpprivateinfo", "none");
    }

    private void openHub(String waresId, int price) throws Exception {
        launch(waresId, price, true);
        // The hub counts as loaded only once the top dialog contains the price view, which appears
        // after the server's pricing reply.
        await(() -> top() != null && top().findViewById(id("tv_price_aipay")) != null);
    }

    private void openCardForm(String type, int price) throws Exception {
        openHub("1", price);
        // The pay type row is found by its label. The card form counts as open once its card
        // number field exists.
        tap(type);
        await(() -> top().findViewById(id("pay_no")) != null);
    }

    private void fillCard(String number, String password) {
        ((EditText) top().findViewById(id("pay_no"))).setText(number);
        ((EditText) top().findViewById(id("pay_pass"))).setText(password);
    }

    /** Signs in the terminal's account (the session signs in the same one) and gives it the balance. */
    private void signInWithBalance(int balance) throws Exception {
        // The one-element array lets the callback lambda record the code, which await polls until
        // it is set.
        Integer[] code = { null };
        IpayAccountApi.getInstance().Login4PayHub(Robolectric.buildActivity(Activity.class).setup().get(),
                (resultCode, message) -> code[0] = resultCode);
        await(() -> code[0] != null);
        // The balance is set only after sign-in, because mUserName is known only once login has
        // completed.
        server.setBalance(IpayAccountApi.getInstance().mUserName, balance);
    }

    /** The host's answer, once it has finished with the code. */
    private Intent result(int code) throws Exception {
        await(() -> host.isFinishing());
        // The host always finishes with RESULT_OK, even for failure or cancel. The outcome is
        // carried in the "code" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        Intent result = shadowOf(host).getResultIntent();
        assertEquals(code, result.getIntExtra("code", 0));
        return result;
    }

    private boolean signedByTheApp(Intent result) throws Exception {
        // Verifies signValue, Base64-decoded, as a SHA256withRSA signature over the UTF-8 bytes of
        // resultInfo, using the server's app key.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(server.appKey);
        signature.update(result.getStringExtra("resultInfo").getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getDecoder().decode(result.getStringExtra("signValue")));
    }

    /** The dialog on top. */
    private static Dialog top() {
        // The shown dialogs are in the order they were shown, so the last one still showing is
        // taken as the top. The result is null when none is showing.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    private void back() {
        // Both the down and the up event are sent, because dialogs handle Back on key up after
        // having seen the key down.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Clicks what shows the text on the top dialog (the view or its first clickable parent). */
    private static void tap(String text) {
        // The search runs breadth-first over the top dialog's view tree and acts on the first
        // visible TextView whose text matches exactly.
        for (View view : views(top().getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                // Labels are often plain TextViews inside a clickable row, so the click goes to
                // the nearest clickable ancestor.
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                // Idling the looper lets the click's posted work run before the caller checks the
                // result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list grows while it is walked, so every view is visited level by level with no
        // recursion.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(j));
                }
            }
        }
        return views;
    }

    private static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        // Only the rows the ListView has built as children are read, and each is assumed to be a
        // TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static int id(String name) {
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    private static String text(String name) {
        // Returns null both when no dialog is showing and when the view is absent, so await can
        // poll this before the dialog exists.
        View view = top() == null ? null : top().findViewById(id(name));
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The time limit is 20 seconds of wall time. Each round advances the looper's clock by 100
        // ms, so delayed posts also run, then sleeps 10 ms so that background network threads can
        // progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
