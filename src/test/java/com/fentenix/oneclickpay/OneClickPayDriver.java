package com.fentenix.oneclickpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.fastpay.http.HttpClient;
import com.fentenix.fastpay.resource.ResourceLookup;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.OneClickPayServer;

/**
 * Runs one-click pays as FastPayResultHandler starts them, against the one-click server stand-in, and fills their
 * forms for the pay session's tests too.
 */
public final class OneClickPayDriver implements IPayCallBack {
    public static final String DEBIT_CARD = "6222020200112233446";
    public final OneClickPayServer server = new OneClickPayServer();
    String result;

    public OneClickPayDriver() throws IOException {
        System.setProperty(HttpClient.SERVER_PROPERTY, server.start());
    }

    public void close() {
        server.stop();
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    /** PayUtil.pay for the order, as FastPayResultHandler calls it; the splash once its order is in. */
    SplashActivity pay(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtil payUtil = new PayUtil();
        payUtil.setGroupID("group");
        payUtil.pay(host, orderId, this);
        return splash(host);
    }

    /** The splash that PayUtil.pay started from the host, once its order is in. */
    public SplashActivity splash(Activity host) {
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        SplashActivity splash = start(host, SplashActivity.class);
        await(() -> splash.cardNumberEdit != null || shadowOf(splash).peekNextStartedActivity() != null || result != null);
        return splash;
    }

    CommUnbindCardActivity newCardForm(String orderId, String cardNo) {
        server.addOrder(orderId, 1234, "元宝", null);
        return newCardForm(pay(orderId), cardNo);
    }

    /** The pay form for a new card: the card number entered on the splash. */
    public CommUnbindCardActivity newCardForm(SplashActivity splash, String cardNo) {
        splash.cardNumberEdit.setText(cardNo);
        splash.onClick(null);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return start(splash, CommUnbindCardActivity.class);
    }

    /** The pay form for an order paid with a bound card. */
    SmsVerifyUnbindCardActivity boundCardForm(String orderId, String phone) {
        String bindId = server.addCard(DEBIT_CARD, "工商银行", "1", phone, false);
        server.addOrder(orderId, 600, "月卡", bindId);
        return start(pay(orderId), SmsVerifyUnbindCardActivity.class);
    }

    /** Fills the new card's form, asks for the SMS code and pays with it (the order of PayUtil.pay). */
    public void payNewCard(CommUnbindCardActivity form) {
        type(form.ownerNameEdit, "张三");
        type(form.identifyNumberEdit, "11010519491231002X");
        type(form.phoneNumberEdit, "13800138000");
        click(form, "payButton");
        await(() -> form.smsCodeLayout.getVisibility() == View.VISIBLE);
        type(form.smsCodeEdit, server.sentCode(PayUtil.morderID));
        click(form, "payButton");
    }

    /** Gets the SMS code to the bound card's phone and pays with it (the order of PayUtil.pay). */
    public void payBoundCard(SmsVerifyUnbindCardActivity form, String phone) {
        type(form.phoneNumberEdit, phone);
        click(form, "getSmsCodeButton");
        await(() -> server.sentCode(PayUtil.morderID) != null && !form.getSmsCodeButton.isEnabled());
        type(form.smsCodeEdit, server.sentCode(PayUtil.morderID));
        click(form, "payButton");
    }

    /** The activity that from started, set up. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceLookup.getId(activity, id));
    }

    static void click(Activity activity, String id) {
        Button button = view(activity, id);
        button.performClick();
        idle();
    }

    static void type(TextView field, String text) {
        field.setText(text);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the replies come from the server's threads). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void paysucess() {
        result = "paysucess";
    }

    @Override
    public void payfailed(int code, String msg) {
        result = "payfailed " + code + " " + msg;
    }

    @Override
    public void paycancel() {
        result = "paycancel";
    }
}
