/*
 * Exercises the statistics module after TracerFacade.init has run in @Before, the way
 * PayProxy.init starts it. Events from EventReporter go to a log file first, and
 * TracerFacade.requestUpload sends them to the server, deleting the file only after a successful
 * upload. Further tests cover the page-time marks, FileTracer rescheduling its timed messages
 * during an upload, and StringQueue.writeTo passing a write failure out. The public await here is
 * also used by TerminalReportsTest.
 */
package com.fentenix.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.fentenix.info.AppInfo;
import com.fentenix.info.Header;
import com.fentenix.info.UserInfo;
import com.fentenix.network.AppContext;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.proxy.TraceTransport;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import standin.StatisticsStandIn;

/** The statistics start once per process, so this class has a sandbox of its own (its own instrumented packages). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"net.mellalor", "com.fentenix.statistics"})
public class StatisticsTest {

    @Before
    public void startStatisticsAsPayProxyInitDoes() {
        // The device has storage to spare: 100000 free blocks of 4 KB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TracerFacade.init(activity, new Header("", "3.2.75", "999", "app1", "phone"),
                new AppInfo("game", activity.getPackageName(), "1", "", ""), new UserInfo("", "0", "1", "0", "", ""));
    }

    @Test
    public void eventsGoToTheLogFileWhichIsKeptWhileTheServerIsDownThenUploadedAndDeleted() throws Exception {
        // A port is bound and then released, so the base URL points at a port nothing listens on
        // and the first upload fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(TraceTransport.BASE_PROPERTY, "http://localhost:" + closed.getLocalPort());
        }
        // The reporter is initialized before the first event is reported.
        EventReporter.startInit();
        EventReporter.report("11000", null);
        EventReporter.onEvent("12700", Collections.singletonMap("msg", "42"));
        TracerFacade.requestUpload();
        // The failed upload is detected through FileTracer's log message, since nothing else in
        // the test shows it.
        await(() -> ShadowLog.getLogsForTag("FileTracer").stream()
                .anyMatch(log -> log.msg.contains("upload the statistics fail")));
        File logFile = TracerFacade.getLogFile();
        String logged = new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
        // The failed upload left the log file in place, holding both events as JSON.
        assertTrue(logged, logged.contains("\"eventId\":\"11000\"") && logged.contains("\"eventId\":\"12700\""));

        StatisticsStandIn server = StatisticsStandIn.start();
        try {
            // Once the statistics server is running, the next upload sends both events in order
            // and then deletes the log file.
            TracerFacade.requestUpload();
            await(() -> !logFile.exists());
            List<JSONObject> events = server.events();
            assertEquals(2, events.size());
            assertEquals("12700", events.get(1).getString("eventId"));
            assertEquals("42", events.get(1).getJSONObject("eventData").getString("msg"));
            // Each uploaded event carries the reporter's group id as groupID.
            assertEquals(EventReporter.getGroupId(), events.get(1).getString("groupID"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageTimeMarksAreStored() {
        // The facade's names are the other way round from what they store, as its callers use them.
        TracerFacade.onResume();
        SharedPreferences times = AppContext.getContext().getSharedPreferences("statistics_run_time", 0);
        long pause = times.getLong("pause_time", 0);
        assertTrue(pause > 0);
        TracerFacade.onPause();
        // Uses >= because the clock may not advance between the two calls.
        assertTrue(times.getLong("resume_time", 0) >= pause);
    }

    @Test
    public void timedFlushAndUploadGoOnWhileAnUploadRuns() throws Exception {
        FileTracer tracer = new FileTracer(new TracerConfig(Files.createTempDirectory("trace").toFile(), 1, 1 << 20, 200,
                "trace", ".log", 0));
        // The private handler is taken, and its queue is cleared, so that only the messages this
        // test handles are counted.
        Field field = FileTracer.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(tracer);
        handler.removeCallbacksAndMessages(null);
        tracer.uploading = true;
        // While an upload is in progress, handling either message code still queues it again, so
        // neither timed job stops.
        tracer.handleMessage(handler.obtainMessage(1024));
        tracer.handleMessage(handler.obtainMessage(1025));
        assertTrue(handler.hasMessages(1024) && handler.hasMessages(1025));
        // Stops the handler's looper once the check is done.
        handler.getLooper().quit();
    }

    @Test(expected = IOException.class)
    public void aFailedWriteOfTheQueueIsThrownToTheFlush() throws Exception {
        StringQueue queue = new StringQueue();
        queue.add("{\"eventId\":\"11000\"}\n");
        // The writer fails on every write, so writeTo must throw that IOException to its caller
        // (the test's expected exception).
        queue.writeTo(new Writer() {
            @Override
            public void write(char[] cbuf, int off, int len) throws IOException {
                throw new IOException("No space left on device");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        }, new char[16]);
    }

    // Polls up to 200 times, 50 ms apart (about 10 seconds), then checks once more so that a
    // condition that becomes true on the last poll still passes.
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
