package com.fentenix.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.plat.PayProxy;
import com.fentenix.ui.util.ResourceUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServerStandIn;

/** The pay SDK's account jobs, from IpayAccountApi's entry points against the passport server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IpayAccountApiTest {
    private PayServerStandIn server;
    private Activity activity;
    /**
     * Null until a callback runs, which is what each wait on code != null relies on; tests set it
     * back to null before starting a second flow.
     */
    private Integer code;
    private String message;

    @Before
    public void startServer() throws Exception {
        server = PayServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the token and the preload login state, both held in static singletons, so a test
        // cannot reuse a session that an earlier test set up.
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Used by register and Login4PayHub. It also keeps the message, which
     * endedSessionTokenIsRefused checks.
     */
    private final IAccountCallback callback = (resultCode, resultMessage) -> {
        code = resultCode;
        message = resultMessage;
    };

    /**
     * Keeps only the code; the login form's callback also passes a user id, which is ignored here.
     */
    private final IAccountExCallback exCallback = (resultCode, resultMessage, userId) -> code = resultCode;

    @Test
    public void registerThenLogInWithNameAndPassword() throws Exception {
        register("player01", "secret01");
        assertEquals(Integer.valueOf(0), code);
        IpayAccountApi account = IpayAccountApi.getInstance();
        assertEquals("player01", account.mUserName);
        assertTrue(account.mIsActive);
        long registeredId = account.mUserID;
        // The config came with the session.
        assertEquals("2", new PreferenceStore(activity).getString("CfgVersion", ""));

        // Zeroing the id means the later equality with registeredId shows that the login itself
        // set it again.
        account.mUserID = 0;
        code = null;
        Dialog form = openLogin();
        fill(form, "player01", "secret01");
        click(form, "b_positive_button");
        await(() -> code != null);
        assertEquals(Integer.valueOf(0), code);
        assertEquals(registeredId, account.mUserID);
        assertFalse(form.isShowing());
    }

    @Test
    public void wrongPasswordIsRefusedAndShown() throws Exception {
        register("player02", "secret02");
        code = null;
        Dialog form = openLogin();
        fill(form, "player02", "secret99");
        click(form, "b_positive_button");
        // A refusal shows up as a toast and not through the callback, so the wait is on the toast
        // text, and code must still be null afterwards.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(code);
        assertTrue(form.isShowing());
    }

    @Test
    public void nameOrPasswordUnderSixCharactersIsRefusedByTheForm() throws Exception {
        Dialog form = openLogin();
        // "short" has five characters. The form refuses it on the click itself, so the toast is
        // read without waiting.
        fill(form, "short", "secret03");
        click(form, "b_positive_button");
        assertEquals("用户名或密码至少6位，请重新输入", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second assertion can only pass on a new toast.
        ShadowToast.reset();
        fill(form, "player03", "12345");
        click(form, "b_positive_button");
        assertEquals("用户名或密码至少6位，请重新输入", ShadowToast.getTextOfLatestToast());
        // Runs anything posted to the main thread, so a late callback would already have set code
        // before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(code);
        assertTrue(form.isShowing());
    }

    @Test
    public void backKeyCancelsTheLoginOnce() {
        // Counts the calls because the back key's down and up are two events, yet they must cancel
        // the login once, with code 2.
        int[] calls = {0};
        PayProxy.loginUI(activity, (resultCode, resultMessage, userId) -> {
            code = resultCode;
            calls[0]++;
        }, false);
        Dialog form = ShadowDialog.getLatestDialog();
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Integer.valueOf(2), code);
        assertEquals(1, calls[0]);
        assertFalse(form.isShowing());
    }

    @Test
    public void rememberedAccountLogsInWithItsCredential() throws Exception {
        register("player04", "secret04");
        long registeredId = IpayAccountApi.getInstance().mUserID;
        IpayAccountApi.getInstance().mUserID = 0;
        code = null;
        // Cleared so that the token from the register session is not present for the login below.
        OpenIdManager.getInstance().setTOKEN_ID("");
        Dialog form = openLogin();
        assertEquals("player04", text(form, "aiapy_name_et"));
        // The stored password is shown as twelve asterisks, not as the eight characters of
        // secret04, and the form is then submitted without being filled.
        assertEquals("************", text(form, "aiapy_password_et"));
        click(form, "b_positive_button");
        await(() -> code != null);
        assertEquals(Integer.valueOf(0), code);
        assertEquals(registeredId, IpayAccountApi.getInstance().mUserID);
    }

    @Test
    public void preloadSignsInTheTerminalSilently() throws Exception {
        PayProxy.preGettingData(activity);
        // The state is already DEALING when preGettingData returns, so the sign-in finishes in the
        // background and is awaited below.
        assertEquals(PreloadState.LoginState.DEALING, PreloadState.loginState);
        await(() -> PreloadState.loginState != PreloadState.LoginState.DEALING);
        assertEquals(PreloadState.LoginState.SUCCESS, PreloadState.loginState);
        IpayAccountApi account = IpayAccountApi.getInstance();
        assertFalse(account.mIsActive);
        // The silent sign-in yields an inactive account whose name starts with yk, and that name
        // is saved first in the account store.
        assertTrue(account.mUserName.startsWith("yk"));
        assertEquals(account.mUserName, AccountCacheHelper.getInstance().getAccountList(activity).get(0).getUsername());
        assertTrue(OpenIdManager.getInstance().isTokenValid());
    }

    @Test
    public void replyWithABadSignatureIsRefused() throws Exception {
        server.signRepliesWrongly(true);
        IpayAccountApi.getInstance().Login4PayHub(activity, callback);
        await(() -> code != null);
        assertEquals(Integer.valueOf(996), code);
    }

    @Test
    public void endedSessionTokenIsRefused() throws Exception {
        IpayAccountApi.getInstance().Login4PayHub(activity, callback);
        await(() -> code != null);
        assertEquals(Integer.valueOf(0), code);
        String token = OpenIdManager.getInstance().getTOKEN_ID();

        // Ends the session and clears the local token. The old token is put back below, so the
        // server receives a session it has already ended and answers 9.
        OpenIdSTask.getInstance().endSession(activity);
        assertEquals("", OpenIdManager.getInstance().getTOKEN_ID());
        // The old token again: the server has ended its session.
        OpenIdManager.getInstance().setTOKEN_ID(token);
        code = null;
        IpayAccountApi.getInstance().Login4PayHub(activity, callback);
        await(() -> code != null);
        assertEquals(Integer.valueOf(9), code);
        assertEquals("会话已经失效，请重新登录", message);
    }

    private void register(String name, String password) throws Exception {
        IpayAccountApi.getInstance().RegisterUI(activity, callback, false, false);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, name, password);
        // Clicks the protocol box before the positive button; callers read the outcome from code.
        click(form, "aipay_protol_cb");
        click(form, "b_positive_button");
        // Relies on code being null on entry. Each test calls this first, while the field is still
        // unset.
        await(() -> code != null);
    }

    private Dialog openLogin() {
        // The login goes through PayProxy with the ex callback, and the form it shows is taken as
        // the latest dialog.
        PayProxy.loginUI(activity, exCallback, false);
        return ShadowDialog.getLatestDialog();
    }

    private void fill(Dialog form, String name, String password) {
        ((EditText) form.findViewById(ResourceUtil.getId(activity, "aiapy_name_et"))).setText(name);
        ((EditText) form.findViewById(ResourceUtil.getId(activity, "aiapy_password_et"))).setText(password);
    }

    private String text(Dialog form, String id) {
        return ((EditText) form.findViewById(ResourceUtil.getId(activity, id))).getText().toString();
    }

    private void click(Dialog form, String id) {
        form.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }

    /** Runs the main looper until the condition holds (the requests run on background threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms. With 10 ms sleeps, that is at most about 2000 rounds of idling
        // before the AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks that the background requests post to the main looper, and
            // the sleep gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
