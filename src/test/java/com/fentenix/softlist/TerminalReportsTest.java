/*
 * Checks the three reports PayProxy.init sends through TerminalStats and StatReporter, read back
 * from StatisticsStandIn by prefix. The hardware report is gated by a stored flag whose value is
 * the Base64 of its own name. The software list is gated by a stored flag holding the Base64 of
 * the last send time in StringUtil.TIME_PATTERN. Both flags are read and written with
 * NetworkUtil's preference calls, whose put takes the value first and the key second. The
 * app-start report carries a usage sequence that later reports keep.
 */
package com.fentenix.softlist;

import static com.fentenix.statistics.StatisticsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;

import it.sauronsoftware.base64.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StatisticsStandIn;

/** The reports PayProxy.init starts after the statistics: terminal hardware, software list, app start. */
@RunWith(RobolectricTestRunner.class)
public class TerminalReportsTest {
    private static final String HARD = "TERMINAL4HARD:";
    private static final String SOFT = "TERMINAL4SOFT:";
    private StatisticsStandIn server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StatisticsStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hardwareIsReportedOncePerInstall() throws Exception {
        TerminalStats.checkTerminalInfo(activity);
        // The report is sent in the background, and the flag is written after it, so the test
        // waits for the flag.
        await(() -> NetworkUtil.getPreference(activity, "terminal_hard_flag") != null);
        assertEquals("terminal_hard_flag", Base64.decode(NetworkUtil.getPreference(activity, "terminal_hard_flag")));
        JSONObject report = server.reports(HARD).get(0);
        assertEquals(0, report.getInt("msgType"));
        assertEquals(NetworkUtil.getModel(), report.getString("model"));

        // The stored flag is present: no second report.
        TerminalStats.checkTerminalInfo(activity);
        // Nothing should change here, so instead of awaiting, the test sleeps long enough for a
        // second report to arrive if one had been sent.
        Thread.sleep(500);
        assertEquals(1, server.reports(HARD).size());
    }

    @Test
    public void softwareListIsReportedAgainOnlyAfterAWeek() throws Exception {
        // The hardware flag is preset so that only the software decision is exercised, and the
        // last check confirms no hardware report was sent.
        NetworkUtil.putPreference(activity, Base64.encode("terminal_hard_flag"), "terminal_hard_flag");
        // A send time 6 days ago is within the week, so no software report is sent. At 8 days ago
        // one is sent.
        NetworkUtil.putPreference(activity, Base64.encode(daysAgo(6)), "terminal_soft_flag");
        TerminalStats.checkTerminalInfo(activity);
        Thread.sleep(500);
        assertEquals(0, server.reports(SOFT).size());

        NetworkUtil.putPreference(activity, Base64.encode(daysAgo(8)), "terminal_soft_flag");
        TerminalStats.checkTerminalInfo(activity);
        await(() -> server.reports(SOFT).size() == 1);
        JSONObject report = server.reports(SOFT).get(0);
        // The software list's first entry is this app's own package.
        assertEquals(activity.getPackageName(), report.getJSONArray("softList").getJSONObject(0).getString("packageName"));
        // After sending, the flag is rewritten with the current time. The test waits for the old
        // value to go, then checks the new time is within a minute of now.
        await(() -> !Base64.encode(daysAgo(8)).equals(NetworkUtil.getPreference(activity, "terminal_soft_flag")));
        long sent = new SimpleDateFormat(StringUtil.TIME_PATTERN)
                .parse(Base64.decode(NetworkUtil.getPreference(activity, "terminal_soft_flag"))).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60000);
        assertEquals(0, server.reports(HARD).size());
    }

    @Test
    public void appStartBeginsAUsageSequenceThatLaterReportsCarry() throws Exception {
        StatReporter.report(activity, "app1", "", "1");
        await(() -> server.reports("APPINFO:").size() == 1);
        JSONObject start = server.reports("APPINFO:").get(0);
        assertEquals("1", start.getString("type"));
        assertEquals("999", start.getString("channelId"));
        CryptoConfig config = CryptoConfig.getInstance();
        // appUseSeq decrypts, with CryptoConfig's key and iv, to the app id followed by the
        // report's deviceId and opTime.
        assertEquals("app1" + start.getString("deviceId") + start.getString("opTime"),
                DesProxy.decrypt(start.getString("appUseSeq"), config.getKey(), config.getIv()));

        StatReporter.report(activity, "app1", "user7", "2");
        await(() -> server.reports("APPINFO:").size() == 2);
        List<JSONObject> reports = server.reports("APPINFO:");
        // The later report of type "2" reuses the sequence from the app start and adds the user
        // id.
        assertEquals(start.getString("appUseSeq"), reports.get(1).getString("appUseSeq"));
        assertEquals("user7", reports.get(1).getString("appUserId"));
    }

    private static String daysAgo(int days) {
        // The day length is a long (86400000L), so the product is computed in long. For example, 8
        // days is 691200000 ms.
        return new SimpleDateFormat(StringUtil.TIME_PATTERN).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }
}
