/*
 * Runs the one-key payment SDK's init, SMS-code and pay requests against a local server started
 * for each test, and checks what its callbacks report. setUp points the SDK at that server through
 * the zenbevio.pay.base property and builds a complete order. Recorder turns each callback into a
 * string in events, and await pumps the main looper until a result follows its request's start
 * event. sendSms and pay need the session handed to onInitSuccess, so those tests run init first.
 * The failure tests redirect the base URL to a port nobody serves, or swap in an empty trust
 * store.
 */
package com.zenbevio.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ZenbevioPayServer;

/** The SDK's jobs as README's example runs them: init, SMS code, pay, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyPaymentTest {

    /**
     * Events are written by Recorder and read and cleared by await, so each await sees only the
     * events that came after the previous result.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * This stays null until onInitSuccess runs.
     */
    private PaymentSession session;
    private ZenbevioPayServer server;
    private PayOrder order;
    private OneKeyPayment payment;

    @Before
    public void setUp() throws Exception {
        server = ZenbevioPayServer.start();
        // tearDown clears this property so that a URL set by one test does not reach the next.
        System.setProperty("zenbevio.pay.base", server.baseUrl());
        order = new PayOrder();
        order.oid_partner = "201500000001";
        order.user_id = "player7";
        order.sign_type = "RSA";
        order.sign = "merchant-signature";
        order.busi_partner = "101001";
        order.no_order = "G20240001";
        order.dt_order = "20240101120000";
        order.name_goods = "60 元宝";
        order.money_order = "6.00";
        order.notify_url = "https://merchant.example/notify";
        payment = new OneKeyPayment(RuntimeEnvironment.getApplication(), order);
        payment.setCallBack(new Recorder());
    }

    @After
    public void tearDown() {
        System.clearProperty("zenbevio.pay.base");
        server.stop();
    }

    @Test
    public void initReceivesToken() {
        payment.init();
        assertEquals("initSuccess true", await("init"));
        // A successful init leaves a token on the payment and a user number on the order.
        assertFalse(payment.mToken.isEmpty());
        assertFalse(order.getOid_userno().isEmpty());
    }

    @Test
    public void initRefusedByServerPassesItsMessage() {
        // Without a sign the server refuses init, and its code and message reach onInitFail
        // unchanged.
        order.sign = null;
        payment.init();
        assertEquals("initFail 100001 missing or wrong partner_sign", await("init"));
    }

    @Test
    public void smsCodeSent() {
        payment.init();
        await("init");
        // "6789" matches the last four digits of the card number used in the pay test.
        session.sendSms("", "6789");
        assertEquals("sendSmsSuccess", await("sendSms"));
        // The server keeps the code it sent under the session's token; the pay test reads it back
        // from there.
        assertNotNull(server.sentCode(payment.mToken));
    }

    @Test
    public void payIsUnpaidUntilTheOrderIsSetPaid() {
        payment.init();
        await("init");
        session.sendSms("", "6789");
        await("sendSms");
        CardInfo card = new CardInfo();
        card.setCard_no("6222020000006789");
        card.setBind_mob("13800000000");
        // The first pay fails with the server's unpaid error; after setPaid the same card and code
        // succeed, and the response carries no_order.
        session.pay(card, server.sentCode(payment.mToken));
        assertEquals("payFail 200001 order G20240001 is unpaid", await("pay"));
        server.setPaid("G20240001");
        session.pay(card, server.sentCode(payment.mToken));
        assertEquals("paySuccess G20240001", await("pay"));
    }

    @Test
    public void noConnectionReported() throws Exception {
        // The port is bound and then released when the block ends, so nothing listens and the
        // connection fails with 999996.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zenbevio.pay.base", "https://localhost:" + closed.getLocalPort());
        }
        payment.init();
        assertEquals("initFail 999996 连接服务时发生未知错误，请稍后重试！", await("init"));
    }

    @Test
    public void timeoutReported() throws Exception {
        // The socket stays bound but never accepts, so the connection is not served and the read
        // times out with 999997; init therefore runs inside the block.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("zenbevio.pay.base", "https://localhost:" + silent.getLocalPort());
            payment.init();
            assertEquals("initFail 999997 网络连接超时，请检查网络设置！", await("init"));
        }
    }

    @Test
    public void serverNotInTheTrustStoreRefused() throws Exception {
        // A PKCS12 store with no entries can trust no server certificate, so the handshake fails
        // and is reported with the same 999996 as a refused connection.
        File empty = File.createTempFile("empty", ".p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (FileOutputStream out = new FileOutputStream(empty)) {
            store.store(out, "changeit".toCharArray());
        }
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", empty.getPath());
        try {
            payment.init();
            assertEquals("initFail 999996 连接服务时发生未知错误，请稍后重试！", await("init"));
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
            empty.delete();
        }
    }

    /** Runs the main looper until the request's result (an event after its start event) comes. */
    private String await(String request) {
        // Gives up after 30 s of real time and fails with the events seen so far.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int start = events.lastIndexOf(request);
            // The request's start event must exist and must not be the last event; the newest
            // event after it is taken as the result.
            if (start >= 0 && start < events.size() - 1) {
                String result = events.get(events.size() - 1);
                events.clear();
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no result for " + request + ": " + events);
    }

    /**
     * Each callback adds one string to events; onInitSuccess also keeps the session for later
     * requests.
     */
    private final class Recorder implements PaymentCallBack {
        public void onInit() {
            events.add("init");
        }

        public void onInitSuccess(PaymentSession items, boolean needSendSms) {
            session = items;
            events.add("initSuccess " + needSendSms);
        }

        public void onInitFail(String retCode, String retMsg) {
            events.add("initFail " + retCode + " " + retMsg);
        }

        public void onSendSms() {
            events.add("sendSms");
        }

        public void onSendSmsSuccess() {
            events.add("sendSmsSuccess");
        }

        public void onSendSmsFail(String retCode, String retMsg) {
            events.add("sendSmsFail " + retCode + " " + retMsg);
        }

        public void onPay() {
            events.add("pay");
        }

        public void onPaySuccess(JSONObject response) {
            // Only no_order is recorded from the response.
            events.add("paySuccess " + response.optString("no_order"));
        }

        public void onPayFail(String retCode, String retMsg) {
            events.add("payFail " + retCode + " " + retMsg);
        }
    }
}
