/*
 * Runs whole one-click pays through OneClickPayDriver against a local server. The driver opens the
 * order's form via PayUtil.pay and fills it. The tests then check what the screens show, the
 * server's order status and the result the driver's callback recorded. A pay must end only when
 * the server says so, which paidOnlyWhenTheServerSaysSo checks by holding the order unpaid for a
 * while before marking it paid. Other tests cover the SMS countdown, form refusals, cancelling
 * with back, and confirmation through the bank's call.
 */
package com.fentenix.oneclickpay;

import static com.fentenix.oneclickpay.OneClickPayDriver.await;
import static com.fentenix.oneclickpay.OneClickPayDriver.click;
import static com.fentenix.oneclickpay.OneClickPayDriver.idle;
import static com.fentenix.oneclickpay.OneClickPayDriver.type;
import static com.fentenix.oneclickpay.OneClickPayDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.fastpay.config.Config;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The one-click pay's jobs, each from PayUtil.pay as the pay session starts it. */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {
    private final OneClickPayDriver driver;

    public OneClickPayTest() throws Exception {
        driver = new OneClickPayDriver();
    }

    @After
    public void stopServer() {
        driver.close();
    }

    /** Waits out the server's unpaid answer to the first result query, then lets the test pay. */
    private void paidOnlyWhenTheServerSaysSo(String orderId) {
        // Waits until the server has moved the order to status D, then spins the main looper for
        // half a second of real time, so that any result query runs while the order is still
        // unpaid.
        await(() -> "D".equals(driver.server.status(orderId)));
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        // No callback yet means the unpaid answer did not end the pay.
        assertNull("unpaid by default", driver.result);
        driver.server.setPaid(orderId);
        // Advances the looper clock so delayed result queries fire now instead of waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> driver.result != null);
        assertEquals("paysucess", driver.result);
    }

    @Test
    public void newCardPaysAfterTheSmsCodeOnceTheServerSetsItPaid() {
        CommUnbindCardActivity form = driver.newCardForm("O1", OneClickPayDriver.DEBIT_CARD);
        // The order was added with amount 1234 and is shown as 12.34 yuan, so the form divides the
        // amount by 100.
        assertEquals("支付金额：12.34元", ((TextView) view(form, "pay_amount")).getText().toString());
        // The SMS code field stays hidden until the first submit asks for a code.
        assertEquals(View.GONE, form.smsCodeLayout.getVisibility());
        driver.payNewCard(form);
        paidOnlyWhenTheServerSaysSo("O1");
        assertTrue(form.isFinishing());
        // After success neither the form nor a progress dialog may remain.
        assertFalse("no progress dialog stays over the pay hub", ShadowDialog.getLatestDialog().isShowing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every log line that mentions a request for the card number or the identity
            // number the driver typed.
            assertFalse("the requests' card and identity stay out of the log: " + item.msg, item.msg.contains("Request")
                    && (item.msg.contains(OneClickPayDriver.DEBIT_CARD) || item.msg.contains("11010519491231002X")));
        }
    }

    @Test
    public void boundCardPaysWithTheSmsCodeAndPhone() {
        SmsVerifyUnbindCardActivity form = driver.boundCardForm("O2", "13900139000");
        assertEquals("工商银行", ((TextView) view(form, "bank_name")).getText().toString());
        // The bound card shows only its first four and last four digits, and no holder name is
        // asked for.
        assertEquals("6222****3446", ((TextView) view(form, "bank_card_number")).getText().toString());
        assertEquals(View.GONE, form.holderNameLayout.getVisibility());
        driver.payBoundCard(form, "13900139000");
        paidOnlyWhenTheServerSaysSo("O2");
    }

    @Test
    public void smsCountdownHoldsTheButtonForItsSeconds() {
        SmsVerifyUnbindCardActivity form = driver.boundCardForm("O3", "13900139000");
        Button button = form.getSmsCodeButton;
        assertFalse("no valid phone yet", button.isEnabled());
        type(form.phoneNumberEdit, "13900139000");
        button.performClick();
        // Waits for the reply that disables the button and starts the count.
        await(() -> !button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());
        // After 45 of the 60 seconds, 15 remain; after 15 more, the button returns to its first
        // label and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("15秒后重新获取", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void wrongCardNumberIsRefusedByTheForm() {
        driver.server.addOrder("O4", 100, "元宝", null);
        SplashActivity splash = driver.pay("O4");
        // One number differs from the accepted debit card only in its last digit, and the other is
        // too short; each gives the same toast.
        for (String wrong : new String[] {"6222020200112233445", "1234"}) {
            splash.cardNumberEdit.setText(wrong);
            splash.onClick(null);
            idle();
            assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        }
        // No form is opened for either number.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void emptySmsCodeIsRefusedByTheForm() {
        SmsVerifyUnbindCardActivity form = driver.boundCardForm("O5", "13900139000");
        type(form.phoneNumberEdit, "13900139000");
        assertFalse(view(form, "payButton").isEnabled());
        type(form.smsCodeEdit, "12345");
        // A five-character code keeps pay off, and six characters enable it.
        assertFalse("six characters at least", view(form, "payButton").isEnabled());
        type(form.smsCodeEdit, "123456");
        click(form, "payButton");
        // No code was ever requested, so a six-character entry is refused and the order stays in
        // status W on the server.
        assertEquals("请获取短信验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals("W", driver.server.status("O5"));
    }

    @Test
    public void backAsksThenCancelsThePayAndEndsTheSession() {
        CommUnbindCardActivity form = driver.newCardForm("O6", OneClickPayDriver.DEBIT_CARD);
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Declining the dialog keeps the form open and ends nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(driver.result);
        assertFalse(form.isFinishing());
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming cancels the pay: the callback reports paycancel, the form finishes, the
        // server holds no session, and the session key and token id are cleared.
        await(() -> driver.result != null);
        assertEquals("paycancel", driver.result);
        assertTrue(form.isFinishing());
        assertEquals(0, driver.server.sessionCount());
        assertNull(Config.sessionKey);
        assertNull(Config.tokenId);
    }

    @Test
    public void cardWithSecondConfirmWaitsForTheBanksCall() {
        // The last addCard argument marks a card that needs the bank's call to confirm.
        String bindId = driver.server.addCard(OneClickPayDriver.DEBIT_CARD, "建设银行", "1", "13700137000", true);
        driver.server.addOrder("O7", 300, "元宝", bindId);
        SmsVerifyUnbindCardActivity form = OneClickPayDriver.start(driver.pay("O7"), SmsVerifyUnbindCardActivity.class);
        driver.payBoundCard(form, "13700137000");
        // Instead of paying at once, the form opens the waiting screen.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        CallWaitingActivity waiting = OneClickPayDriver.start(form, CallWaitingActivity.class);
        click(waiting, "confirm");
        // Confirming before the server marks the order paid only shows a processing toast and
        // gives no result.
        await(() -> "订单正在处理中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(driver.result);
        driver.server.setPaid("O7");
        ((TextView) view(waiting, "query")).performClick();
        // After the order is paid, the query link completes the pay with paysucess.
        await(() -> driver.result != null);
        assertEquals("paysucess", driver.result);
    }
}
