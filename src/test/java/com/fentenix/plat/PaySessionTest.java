package com.fentenix.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.ui.util.ResourceUtil;
import com.lenovo.lsf.gamesdk.GamePayActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PayServerStandIn;
import standin.StatisticsStandIn;

/** The pay session's jobs, run from the pay host activity against the pay server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySessionTest {
    private PayServerStandIn server;
    private StatisticsStandIn statistics;
    private GamePayActivity host;

    @Before
    public void setUp() throws Exception {
        server = PayServerStandIn.start();
        statistics = StatisticsStandIn.start();
        OpenIdManager.getInstance().setTOKEN_ID("");
        PreloadState.loginState = PreloadState.LoginState.OFF;
    }

    @After
    public void tearDown() {
        server.stop();
        statistics.stop();
    }

    @Test
    public void sessionShowsTheOrderAndPayTypes() throws Exception {
        Dialog hub = openHub("1", 600);
        assertEquals("示例游戏", text(hub, "tv_appname_aipay"));
        assertEquals("金币", text(hub, "tv_wares_name_aipay"));
        assertEquals("6.00元", text(hub, "tv_price_aipay"));
        ListView types = hub.findViewById(id("ll_paytype_aipay"));
        assertEquals(server.payTypes.size(), types.getAdapter().getCount());
    }

    private Dialog openHub(String waresId, int price) throws Exception {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), GamePayActivity.class).putExtra("appid", "1001")
                .putExtra("waresid", waresId).putExtra("price", price).putExtra("exorderno", "G1001")
                .putExtra("notifyurl", "http://pay.example/notify").putExtra("cpprivateinfo", "none").putExtra("initmode", 0);
        host = Robolectric.buildActivity(GamePayActivity.class, request).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("tv_price_aipay")) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int id(String name) {
        return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
