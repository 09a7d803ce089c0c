/*
 * Checks that replies in a pay session are verified against Config.sessionKey, calling the session
 * and order commands directly with this class as their callback. A session is begun before any
 * order request, so that a key exists. outcome() waits for either callback and clears the slot, so
 * each call waits for a fresh answer.
 */
package com.fentenix.oneclickpay;

import static com.fentenix.oneclickpay.OneClickPayDriver.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.protocol.request.GetOrderRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.commands.BegSessionCommand;
import com.fentenix.fastpay.task.commands.OrderRequestSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session's message signing: requests and replies carry Body-Sign over their text and the session key. */
@RunWith(RobolectricTestRunner.class)
public class OneClickSigningTest implements TaskCallback {
    private final OneClickPayDriver driver;
    private final Context app = RuntimeEnvironment.getApplication();
    private Object outcome;

    public OneClickSigningTest() throws Exception {
        driver = new OneClickPayDriver();
    }

    @After
    public void stopServer() {
        driver.close();
    }

    @Override
    public void onError(int code, String msg) {
        // Errors are stored as the code and message joined by a space, the form the assertion
        // below compares against.
        outcome = code + " " + msg;
    }

    @Override
    public void onSuccess(Object response) {
        outcome = response;
    }

    private Object outcome() {
        await(() -> outcome != null);
        Object result = outcome;
        // Clearing lets the next outcome() wait for a new callback instead of returning this one
        // again.
        outcome = null;
        return result;
    }

    @Test
    public void replyNotSignedWithTheSessionKeyIsRefused() {
        driver.server.addOrder("S1", 250, "元宝", null);
        BegSessionCommand.execute(app, UnbindCardPresenter.URL, this);
        // Waits for the session so the key exists before the order request.
        outcome();
        OrderRequestSender.requestOrder(app, UnbindCardPresenter.URL, new GetOrderRequest("S1"), this);
        assertEquals(Integer.valueOf(250), ((GetOrderMessageResponse) outcome()).amount);

        OrderRequestSender.requestOrder(app, UnbindCardPresenter.URL, new GetOrderRequest("S1"), this);
        // Changing the local key right after the request is sent makes the reply's signature check
        // fail, which is reported as -4.
        Config.sessionKey = Config.sessionKey + "0";
        assertEquals("-4 response sign error", outcome());
    }
}
