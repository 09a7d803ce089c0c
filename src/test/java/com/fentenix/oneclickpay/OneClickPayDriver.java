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

/** Runs one-click pays as FastPayResultHandler starts them, against the one-click server stand-in. */
final class OneClickPayDriver implements IPayCallBack {
    static final String DEBIT_CARD = "6222020200112233446";
    final OneClickPayServer server = new OneClickPayServer();
    String result;

    OneClickPayDriver() throws IOException {
        System.setProperty(HttpClient.SERVER_PROPERTY, server.start());
    }

    void close() {
        server.stop();
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    /** PayUtil.pay for the order, as FastPayResultHandler calls it; the splash once its order is in. */
    SplashActivity pay(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtil payUtil = new PayUtil();
        payUtil.setGroupID("group");
        payUtil.pay(host, orderId, this);
        SplashActivity splash = start(host, SplashActivity.class);
        await(() -> splash.cardNumberEdit != null || shadowOf(splash).peekNextStartedActivity() != null || result != null);
        return splash;
    }

    /** The pay form for a new card: the card number entered on the splash. */
    CommUnbindCardActivity newCardForm(String orderId, String cardNo) {
        server.addOrder(orderId, 1234, "元宝", null);
        SplashActivity splash = pay(orderId);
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

    /** The activity that from started, set up. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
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
