package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import static com.fentenix.plat.PaySessionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.oneclickpay.CommUnbindCardActivity;
import com.fentenix.oneclickpay.OneClickPayDriver;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.oneclickpay.SmsVerifyUnbindCardActivity;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.LoadingWebDialog;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.PayResultChecker;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.SecurePayer;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayWebViewDialog;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.ui.util.ResourceUtil;
import com.lenovo.lsf.gamesdk.GamePayActivity;
import com.tenpay.app.TenPayApp;
import com.unionpay.mobile.android.nocard.views.listview.CardListView;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PayServerStandIn;
import standin.StatisticsStandIn;
import standin.WapPayStandIn;

/**
 * The Alipay, TenPay, UnionPay and one-click plug-ins, from the pay hub of a session against the stand-ins of the
 * servers and apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPluginsTest {
    private PayServerStandIn server;
    private StatisticsStandIn statistics;
    private WapPayStandIn wap;
    private GamePayActivity host;
    /**
     * Set by unionPayScreen and read by answer, which hands the result back against the same
     * intent.
     */
    private ShadowActivity.IntentForResult unionPayStart;
    /**
     * Only the one-click tests create it, so tearDown closes it only when it is set.
     */
    private OneClickPayDriver oneClick;

    @Before
    public void setUp() throws Exception {
        server = PayServerStandIn.start();
        statistics = StatisticsStandIn.start();
        wap = WapPayStandIn.start(server);
        SecurePayer.setPaid(false);
        TenPayApp.setPaid(false);
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
        PayController.sOrderNo = "";
    }

    @After
    public void tearDown() {
        server.stop();
        statistics.stop();
        wap.stop();
        // UnionPay's paid flag is cleared after each test rather than in setUp.
        PayActivity.setPaid(false);
        if (oneClick != null) {
            oneClick.close();
        }
    }

    @Test
    public void alipayAppPaymentCountsOnceTheServerHasIt() throws Exception {
        // The app reports paid while the server does not yet, so the query dialog appears. The
        // server is then set paid, and the positive button queries again.
        SecurePayer.setPaid(true);
        pay(1);
        await(() -> "暂未查到支付结果，是否继续查询？".equals(message()));
        server.setPaid(true);
        click("b_positive_button");
        assertEquals(1001, result());
    }

    @Test
    public void alipayAppResultWithABadSignatureIsRefused() throws Exception {
        // Publishes the merchant key in place of the Alipay public key; the test then waits for
        // the alert carrying the refusal message.
        server.config.put("alipay_public_key", Base64.getEncoder().encodeToString(server.merchantKey.getEncoded()));
        SecurePayer.setPaid(true);
        Dialog hub = pay(1);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付结果验签失败，请联系客服。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // sOrderNo was cleared in setUp, so waiting until it is set lets the flow settle before
        // the hub is checked.
        await(() -> !PayController.sOrderNo.isEmpty());
        assertTrue(hub.isShowing());
    }

    @Test
    public void alipayAppLeftUnpaidKeepsTheHub() throws Exception {
        // No paid flag is set, so the app returns unpaid, and the hub and host stay up.
        Dialog hub = pay(1);
        await(() -> !PayController.sOrderNo.isEmpty());
        assertTrue(hub.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void alipayWapPaymentReturnsToTheMerchant() throws Exception {
        // Both the wap page and the pay server report paid before the load, so the session ends
        // without a query dialog.
        wap.setPaid(true);
        server.setPaid(true);
        pay(20);
        load(webDialog());
        assertEquals(1001, result());
    }

    @Test
    public void alipayWapBackOnTheFirstPageAsksAndQueries() throws Exception {
        pay(20);
        Dialog web = webDialog();
        load(web);
        // Back on the first page brings up the question. The positive answer then queries a server
        // that is now paid.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> "您是否已完成支付？".equals(message()));
        server.setPaid(true);
        click("b_positive_button");
        assertEquals(1001, result());
    }

    @Test
    public void alipayWapLoadErrorFails() throws Exception {
        pay(20);
        // Stopped before the page loads, so the load fails and the session ends with 1002.
        wap.stop();
        load(webDialog());
        assertEquals(1002, result());
    }

    @Test
    public void tenPayAppPayment() throws Exception {
        TenPayApp.setPaid(true);
        server.setPaid(true);
        pay(9);
        assertEquals(1001, result());
    }

    @Test
    public void tenPayAppCancelKeepsTheHub() throws Exception {
        Dialog hub = pay(9);
        await(() -> !PayController.sOrderNo.isEmpty());
        assertTrue(hub.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void tenPayWapPaymentReturnsToTheMerchant() throws Exception {
        wap.setPaid(true);
        server.setPaid(true);
        pay(21);
        load(webDialog());
        assertEquals(1001, result());
    }

    @Test
    public void tenPayWapBackAndNotPaidFails() throws Exception {
        pay(21);
        Dialog web = webDialog();
        load(web);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> "您是否已完成支付？".equals(message()));
        // The negative answer ends the session with 1002 while the server is still unpaid.
        click("b_negative_button");
        assertEquals(1002, result());
    }

    @Test
    public void missingAlipayConfigIsRefused() throws Exception {
        // Without this config key the plug-in shows an error message, and that dialog's neutral
        // button ends the session.
        server.config.remove("alipay_partner");
        pay(1);
        await(() -> "系统现在异常，请再重新登录。".equals(message()));
        click("b_neutral_button");
        assertEquals(1002, result());
    }

    @Test
    public void unionPayWithAChosenCardCountsOnceTheServerHasIt() throws Exception {
        PayActivity.setPaid(true);
        pay(22);
        PayActivity screen = unionPayScreen();
        CardListView cards = find(screen.getWindow().getDecorView(), CardListView.class);
        assertEquals(2, cards.getChildCount());
        Button payButton = find(screen.getWindow().getDecorView(), Button.class);
        payButton.performClick();
        assertFalse("no card chosen yet", screen.isFinishing());
        cards.getChildAt(1).performClick();
        assertTrue(cards.getChildAt(1).isSelected());
        // Choosing the second card selects it and shows a popup window before pay is pressed
        // again.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        payButton.performClick();
        // Hands the finished screen's result back to the host. The server is not yet paid, so the
        // query dialog follows.
        answer(screen);
        await(() -> "暂未查到支付结果，是否继续查询？".equals(message()));
        server.setPaid(true);
        click("b_positive_button");
        assertEquals(1001, result());
    }

    @Test
    public void unionPayUnpaidFails() throws Exception {
        pay(22);
        PayActivity screen = unionPayScreen();
        // With the first card chosen and no paid flag, the screen finishes and the host gets 1002.
        find(screen.getWindow().getDecorView(), CardListView.class).getChildAt(0).performClick();
        find(screen.getWindow().getDecorView(), Button.class).performClick();
        answer(screen);
        assertEquals(1002, result());
    }

    @Test
    public void unionPayCancelKeepsTheHub() throws Exception {
        Dialog hub = pay(22);
        PayActivity screen = unionPayScreen();
        // Back still finishes the screen, and answer hands its result back; the hub stays and the
        // host keeps running.
        screen.onBackPressed();
        answer(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void unionPayOrderRefusedKeepsTheHub() throws Exception {
        // Without the pay info for 22 the order is refused before UnionPay starts, so no activity
        // was started for a result.
        server.payInfos.remove(22);
        Dialog hub = pay(22);
        await(() -> "支付方式错误".equals(message()));
        click("b_neutral_button");
        assertTrue(hub.isShowing());
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void oneClickNewCardCountsOnceBothServersHaveIt() throws Exception {
        offerOneClick();
        pay(15);
        oneClick.payNewCard(oneClick.newCardForm(oneClick.splash(host), OneClickPayDriver.DEBIT_CARD));
        await(() -> "D".equals(oneClick.server.status(PayUtil.morderID)));
        oneClick.server.setPaid(PayUtil.morderID);
        // The pay server is still unpaid, so the query dialog appears until it is set paid.
        await(() -> "暂未查到支付结果，是否继续查询？".equals(message()));
        server.setPaid(true);
        click("b_positive_button");
        assertEquals(1001, result());
    }

    @Test
    public void oneClickBoundCardPayment() throws Exception {
        offerOneClick();
        oneClick.server.addCard(OneClickPayDriver.DEBIT_CARD, "工商银行", "1", "13900139000", false);
        server.setPaid(true);
        pay(15);
        oneClick.payBoundCard(OneClickPayDriver.start(oneClick.splash(host), SmsVerifyUnbindCardActivity.class),
                "13900139000");
        await(() -> "D".equals(oneClick.server.status(PayUtil.morderID)));
        oneClick.server.setPaid(PayUtil.morderID);
        assertEquals(1001, result());
    }

    @Test
    public void oneClickCancelKeepsTheHub() throws Exception {
        offerOneClick();
        Dialog hub = pay(15);
        CommUnbindCardActivity form = oneClick.newCardForm(oneClick.splash(host), OneClickPayDriver.DEBIT_CARD);
        // Back on the form brings up an alert, whose positive button is clicked next. The
        // session's order number then becomes the one-click order's.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PayUtil.morderID.equals(PayController.sOrderNo));
        assertTrue(hub.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void resultStringsAreCheckedBySignature() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PreferenceStore(activity).putString("alipay_public_key", SecurePayer.publicKey());
        List<String> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> results.add((String) message.obj));
        SecurePayer.setPaid(true);
        new SecurePayer().pay("out_trade_no=\"P1\"&total_fee=\"6.00\"", handler, activity);
        shadowOf(Looper.getMainLooper()).idle();
        PayResultChecker signed = new PayResultChecker(results.get(0), activity);
        // A correctly signed result gives status 2 with resultStatus 9000, while changing 6.00 to
        // 0.01 in the same string gives 1.
        assertEquals(2, signed.getStatusCode());
        assertEquals("9000", signed.resultStatus);
        assertEquals(1, new PayResultChecker(results.get(0).replace("6.00", "0.01"), activity).getStatusCode());
        // A result with empty memo and result fields gives 0 and keeps its resultStatus.
        PayResultChecker cancelled = new PayResultChecker("resultStatus={6001};memo={};result={}", activity);
        assertEquals(0, cancelled.getStatusCode());
        assertEquals("6001", cancelled.resultStatus);
    }

    @Test
    public void webDialogsEndOnlyAtTheReturnUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LoadingWebDialog alipay = new LoadingWebDialog(activity, "https://pay.example/");
        alipay.setUrl("http://back.example/");
        alipay.setResultListener(new LoadingWebDialog.PayResultListener() {
            public void onBackPressed(boolean onFirstPage) { calls.add("alipay back " + onFirstPage); }
            public void onPayError(String error) { calls.add("alipay error"); }
            public void onPayFinished() { calls.add("alipay paid"); }
        });
        TenPayWebViewDialog tenpay = new TenPayWebViewDialog(activity, "https://pay.example/");
        tenpay.setUrl("http://back.example/");
        tenpay.setListener(new TenPayWebViewDialog.WebDialogListener() {
            public void onBackKeyHandled(boolean onFirstPage) { calls.add("tenpay back " + onFirstPage); }
            public void onCancel() { calls.add("tenpay paid"); }
            public void onUrlChanged(String error) { calls.add("tenpay error"); }
        });
        // Each dialog sees three events: a page away from the return URL carrying success
        // parameters, the return URL carrying failure parameters, and a volume key.
        for (Dialog dialog : new Dialog[] { alipay, tenpay }) {
            dialog.show();
            WebView view = find(dialog.getWindow().getDecorView(), WebView.class);
            WebViewClient client = shadowOf(view).getWebViewClient();
            client.shouldOverrideUrlLoading(view, "https://pay.example/next?result=success&pay_result=0");
            client.shouldOverrideUrlLoading(view, "http://back.example/?result=fail&pay_result=1");
            dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        // Across those events each dialog reports only its back callback, with false; none of the
        // paid or error callbacks fire.
        assertEquals(List.of("alipay back false", "tenpay back false"), calls);
    }

    /** Opens a session's pay hub for an order of 6 yuan and picks the pay type there; returns the hub. */
    private Dialog pay(int payType) throws Exception {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), GamePayActivity.class).putExtra("appid", "1001")
                .putExtra("waresid", "1").putExtra("price", 600).putExtra("exorderno", "G1001")
                .putExtra("notifyurl", "http://pay.example/notify").putExtra("cpprivateinfo", "none").putExtra("initmode", 0);
        host = Robolectric.buildActivity(GamePayActivity.class, request).setup().get();
        // Waits until the latest dialog is the hub, which is the one holding the price view, and
        // not some earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("tv_price_aipay")) != null);
        Dialog hub = ShadowDialog.getLatestDialog();
        ListView types = hub.findViewById(id("ll_paytype_aipay"));
        // Clicks a freshly built row view for every listed order whose payType matches; a type
        // that is not offered clicks nothing.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (((OrderInfo) types.getAdapter().getItem(i)).payType == payType) {
                types.getAdapter().getView(i, null, types).performClick();
            }
        }
        return hub;
    }

    /** Offers one-click pay at the pay server, through the one-click server's stand-in. */
    private void offerOneClick() throws IOException {
        oneClick = new OneClickPayDriver();
        server.offerOneClick(oneClick.server);
    }

    /** UnionPay's pay screen, once the plug-in has ordered and started it from the host. */
    private PayActivity unionPayScreen() throws Exception {
        // Peeks so that the start is not consumed while waiting, then takes it and builds the
        // UnionPay screen from its intent.
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        unionPayStart = shadowOf(host).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PayActivity.class, unionPayStart.intent).setup().get();
    }

    /** Hands the finished pay screen's result to the host, as the system does. */
    private void answer(PayActivity screen) {
        // The screen must already have finished, so that its result code and intent are final
        // before they are passed on.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(unionPayStart.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** The web pay dialog the plug-in shows. */
    private static Dialog webDialog() throws Exception {
        // Either web dialog type counts, because the two wap plug-ins show different dialogs.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingWebDialog
                || ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the web dialog's page load, as the phone's browser would. */
    private static void load(Dialog web) {
        WapPayStandIn.load(find(web.getWindow().getDecorView(), WebView.class));
    }

    /** The first view of the type in the tree under view (view itself included); null when none is. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Checks a view before its children, so the search is depth first and returns the earliest
        // match in tree order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a group skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the latest dialog; null for a dialog without one. */
    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(id("tv_message"));
        return message == null ? null : message.getText().toString();
    }

    private static void click(String button) {
        ShadowDialog.getLatestDialog().findViewById(id(button)).performClick();
    }

    /** The code the session hands to the pay host once it ends. */
    private int result() throws Exception {
        await(() -> host.isFinishing());
        // Waits for the host to finish, then reads the code extra, which is 0 when absent.
        return shadowOf(host).getResultIntent().getIntExtra("code", 0);
    }

    private static int id(String name) {
        // Resolves a view id from its resource name in the test application.
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }
}
