/*
 * Opens a pay session's hub with PaySessionTest.request plus "initmode", then navigates the
 * account screens it reaches, identifying each screen by PayViewManager's current view. The
 * helpers find views by resource id on the current screen, click them and idle the main looper.
 * Back goes to the hub dialog, which hands it to whichever screen is showing. Accounts are created
 * through the registration form, and balances and paid state are set on PayServerStandIn.
 */
package com.fentenix.ui;

import static com.fentenix.plat.PaySessionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigFlags;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.plat.PaySessionTest;
import com.fentenix.ui.util.ResourceUtil;
import com.lenovo.lsf.gamesdk.GamePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServerStandIn;
import standin.StatisticsStandIn;

/** The account screens of a pay session (account, charge types, charge amount, service center, about) from its hub. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private PayServerStandIn server;
    private StatisticsStandIn statistics;
    /**
     * Kept from openHub because the account screens live inside this dialog, and back sends its
     * keys here.
     */
    private Dialog hub;

    @Before
    public void setUp() throws Exception {
        server = PayServerStandIn.start();
        statistics = StatisticsStandIn.start();
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
        // MyApplication is a singleton, so the charge list it holds is cleared, and no test sees
        // one left by another.
        MyApplication.getInstance().mGetChargeListMsgResponse = null;
    }

    @After
    public void tearDown() {
        server.stop();
        statistics.stop();
    }

    @Test
    public void accountScreenShowsTheSignedInUser() throws Exception {
        signUp("player10");
        server.setBalance("player10", 1234);
        openAccount();
        assertEquals("player10", text("tv_name_aipay"));
        // The server's 1234 is shown as "123.4" coins.
        assertEquals("123.4", text("tv_balance_aipay"));
        assertEquals("币", text("tv_unit_aipay"));
        back();
        assertTrue(screen() instanceof PayHubView);
    }

    @Test
    public void signedOutAccountScreenPromptsTheLogin() throws Exception {
        openAccount();
        // Signed out, the charge button is hidden but keeps its space, and the account details are
        // removed.
        assertEquals(View.INVISIBLE, view("tv_charge_aipay").getVisibility());
        assertEquals(View.GONE, view("rl_account_info_aipay").getVisibility());
        assertEquals("登录账户后可查看余额和充值", text("tv_reason_aipay"));
        // The register button opens the registration dialog, which is recognized by its name
        // field.
        click("tv_register_aipay");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(id("aiapy_name_et")));
    }

    @Test
    public void chargeButtonOpensTheChargeTypesAndBackTurnsThePageBack() throws Exception {
        openAccount();
        ListView types = openChargeTypes();
        assertEquals("充值", text("tv_title_aipay"));
        assertEquals(3, types.getCount());
        // The charge types list holds three OrderInfo items, with the bank card at index 2.
        assertEquals("银联卡", ((OrderInfo) types.getItemAtPosition(2)).title);
        // The first Back only closes the types list and brings back the account view. The second
        // Back leaves the account screen for the hub.
        back();
        assertEquals(View.VISIBLE, view("sv_aipay").getVisibility());
        assertEquals(View.GONE, types.getVisibility());
        back();
        assertTrue(screen() instanceof PayHubView);
    }

    @Test
    public void amountIsChosenOnTheGridOrTypedWithItsPrediction() throws Exception {
        openChargeAmount();
        assertEquals("银联卡", text("tv_title_aipay"));
        tapValue("20元");
        // The bank card fee is 2%. For 20元 that is 0.40 yuan, leaving 19.60 yuan, shown as 196.0
        // coins. For a typed 30, the fee is 0.60 and 294.0 coins are predicted.
        assertEquals("预计到账196.0币（扣除手续费0.40元）", text("tv_predict_value"));
        type("30");
        assertEquals("预计到账294.0币（扣除手续费0.60元）", text("tv_predict_value"));
        // Typing an amount shows the clear button. Tapping a grid value hides it again, shows
        // submit and sets selectedAmount to 5.
        assertEquals(View.VISIBLE, view("btn_clear").getVisibility());
        tapValue("5元");
        assertEquals(View.VISIBLE, view("btn_submit").getVisibility());
        assertEquals(View.GONE, view("btn_clear").getVisibility());
        assertEquals(5, ((ChargeView) screen()).selectedAmount);
        back();
        assertTrue(screen() instanceof AccountView);
    }

    @Test
    public void emptyZeroAndBelowMinimumAmountsAreRefused() throws Exception {
        openChargeAmount();
        click("btn_submit");
        // An empty amount and 0 get the same prompt to choose or type an amount.
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
        type("0");
        click("btn_submit");
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
        type("9");
        click("btn_submit");
        // 9 is below the 10-yuan bank card minimum. After resetting the toasts, the check that 10
        // raises no toast shows that 10 passes.
        assertEquals("银行卡最小充值金额为10元，请重新输入", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type("10");
        click("btn_submit");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wideGridHasFourColumns() {
        // wideLayout is a static flag, so the finally block restores it and other tests keep the
        // normal grid.
        ConfigFlags.wideLayout = true;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ChargeView view = new ChargeView(activity, null, true, new OrderInfo());
            ViewGroup rows = view.findViewById(id("v_charge_values"));
            assertEquals(3, rows.getChildCount());
            // With the wide layout, the grid has three rows and the third row holds four values.
            assertEquals(4, ((ViewGroup) rows.getChildAt(2)).getChildCount());
        } finally {
            ConfigFlags.wideLayout = false;
        }
    }

    @Test
    public void cardChargeIsUnpaidUntilTheServerSaysPaidThenTheBalanceShows() throws Exception {
        signUp("player11");
        openAccount();
        // The balance view is captured while the account screen shows, so the value it had before
        // the charge can be read later.
        TextView balance = (TextView) view("tv_balance_aipay");
        // getView builds a fresh row for type 0 and clicks it. The row's click listener opens that
        // type's card form.
        openChargeTypes().getAdapter().getView(0, null, null).performClick();
        idle();
        ((EditText) view("pay_no")).setText("1234567890123456");
        ((EditText) view("pay_pass")).setText("12345678");
        click("btn_submit");
        // The server has not marked the charge paid, so the session shows its query dialog with a
        // positive button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(id("b_positive_button")) != null);
        assertEquals("0", balance.getText().toString());
        server.setPaid(true);
        // After the server reports the charge paid, confirming the query returns to the account
        // screen with the new balance.
        ShadowDialog.getLatestDialog().findViewById(id("b_positive_button")).performClick();
        await(() -> screen() instanceof AccountView);
        assertEquals("100", text("tv_balance_aipay"));
    }

    @Test
    public void serviceCenterShowsThePhoneAndTheHelp() throws Exception {
        openAccount();
        click("tv_service_aipay");
        assertEquals(PayServerStandIn.SERVICE_PHONE, text("tv_phone_aipay"));
        ListView help = (ListView) view("faq_list");
        // The help list is filled asynchronously, so the test waits for its adapter.
        await(() -> help.getAdapter() != null);
        View item = help.getAdapter().getView(0, null, help);
        assertEquals("忘记密码怎么办？", ((TextView) help.getAdapter().getView(1, null, help)
                .findViewById(id("faq_question"))).getText().toString());
        // Clicking a question expands its answer. Building row 0 again with the same view as its
        // convertView shows the answer's visibility changed.
        item.findViewById(id("faq_question_linear")).performClick();
        assertEquals(View.VISIBLE, help.getAdapter().getView(0, item, help)
                .findViewById(id("faq_answer_linear")).getVisibility());
        click("iv_leftbutton_aipay");
        assertTrue(screen() instanceof AccountView);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        openAccount();
        click("tv_about_aipay");
        assertEquals("samplepay3.2.75", text("tv_version_aipay"));
        click("iv_leftbutton_aipay");
        assertTrue(screen() instanceof AccountView);
    }

    @Test
    public void mobileCardForAPriceAboveEveryFaceValueOpensWithItsSubmitOff() throws Exception {
        // The price of 20000 fen (200 yuan) is above every mobile card face value. "More" lists
        // all pay types, and the row of payType 2 is clicked.
        openHub(20000);
        click("tv_more_aipay");
        ListView types = (ListView) view("ll_paytype_aipay");
        for (int i = 0; i < types.getCount(); i++) {
            if (((OrderInfo) types.getItemAtPosition(i)).payType == 2) {
                types.getAdapter().getView(i, null, null).performClick();
            }
        }
        idle();
        ((EditText) view("pay_no")).setText("1234567890123456");
        ((EditText) view("pay_pass")).setText("12345678");
        // With no face value able to match the price, submit stays disabled even after a card is
        // filled in.
        assertFalse(view("btn_submit").isEnabled());
    }

    /** Registers the account, which is then remembered, so the session signs it in. */
    private void signUp(String name) throws Exception {
        Integer[] code = { null };
        IpayAccountApi.getInstance().RegisterUI(Robolectric.buildActivity(Activity.class).setup().get(),
                (resultCode, message) -> code[0] = resultCode, false, false);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(id("aiapy_name_et"))).setText(name);
        ((EditText) form.findViewById(id("aiapy_password_et"))).setText("secret00");
        // The protocol checkbox must be ticked before the positive button registers the account.
        // The callback code 0 marks success.
        form.findViewById(id("aipay_protol_cb")).performClick();
        form.findViewById(id("b_positive_button")).performClick();
        await(() -> code[0] != null);
        assertEquals(Integer.valueOf(0), code[0]);
        // The token is reset as in setUp after registering, so the session starts from that same
        // state.
        OpenIdManager.getInstance().setTOKEN_ID("");
    }

    /** Starts a session of a 6-yuan order and taps the hub's account button. */
    private void openAccount() throws Exception {
        openHub(600);
        click("iv_rightbutton_aipay");
        assertTrue(screen() instanceof AccountView);
    }

    private void openHub(int price) throws Exception {
        // setup() creates the host, and the hub appears once the server's pricing reply has been
        // shown.
        Robolectric.buildActivity(GamePayActivity.class, PaySessionTest.request("1", price).putExtra("initmode", 0)).setup();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id("tv_price_aipay")) != null);
        hub = ShadowDialog.getLatestDialog();
    }

    private ListView openChargeTypes() throws Exception {
        click("tv_charge_aipay");
        ListView types = (ListView) view("ll_paytype_aipay");
        // The charge types arrive from the server, so the test waits until the list has any items.
        await(() -> types.getCount() > 0);
        return types;
    }

    /** The charge amount screen of the bank card charge type (fee rate 2%, at least 10 yuan). */
    private void openChargeAmount() throws Exception {
        openAccount();
        // Type index 2 is the bank card, the charge type whose amount screen these tests use.
        openChargeTypes().getAdapter().getView(2, null, null).performClick();
        idle();
        assertTrue(screen() instanceof ChargeView);
    }

    private void tapValue(String label) {
        ViewGroup rows = (ViewGroup) view("v_charge_values");
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // contentEquals compares against the label's CharSequence. Every cell with that
                // label is clicked.
                if (label.contentEquals(((TextView) row.getChildAt(j)).getText())) {
                    row.getChildAt(j).performClick();
                }
            }
        }
    }

    private void type(String amount) {
        ((EditText) view("et_other_value")).setText(amount);
    }

    private static View screen() {
        // The screen shown in the hub is whatever view PayViewManager currently holds.
        return PayViewManager.getInstance().getCurrentView();
    }

    private static View view(String name) {
        return screen().findViewById(id(name));
    }

    private static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private static void click(String name) {
        view(name).performClick();
        idle();
    }

    /** The Back key, as the hub dialog gets it. */
    private void back() {
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static int id(String name) {
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
