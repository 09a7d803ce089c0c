package net.mellalor.qysg2d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import standin.PlatformServer;

/**
 * Starts the program under Robolectric as a phone would: the application named by the manifest,
 * then the manifest's launcher activity, whose main looper runs on real time until it finishes.
 * Not a test (surefire does not pick this name): README's start command runs its main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h960dp") // a phone's screen, tall enough for the pay hub's list of pay types
public class GameStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The stand-in servers the program needs are started here, on this machine, before the program starts.
        standin.StatisticsStandIn.start();
        standin.OneClickPayServer oneClick = new standin.OneClickPayServer();
        System.setProperty(com.fentenix.fastpay.http.HttpClient.SERVER_PROPERTY, oneClick.start());
        standin.PayServerStandIn payServer = standin.PayServerStandIn.start();
        payServer.offerOneClick(oneClick);
        standin.WapPayStandIn.start(payServer);
        // The device's internal storage has room (400 MB free), so the pay SDK's statistics keep their log.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        System.setProperty(ChannelDispatcher.SERVER_PROPERTY,
                PlatformServer.start(PhoneInfoUtil.getAppkey(RuntimeEnvironment.getApplication())).base());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        long last = System.nanoTime();
        java.util.List<ActivityController<? extends Activity>> started = new java.util.ArrayList<>();
        java.util.Map<Activity, Runnable> results = new java.util.HashMap<>();
        java.util.Map<android.webkit.WebView, String> pages = new java.util.WeakHashMap<>();
        int toasts = 0;
        while (!controller.get().isFinishing()) {
            Thread.sleep(10);
            long now = System.nanoTime();
            mainLooper.idleFor(Duration.ofNanos(now - last));
            last = now;
            // A toast shows as a line, as on the phone's screen.
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            // An activity that the program starts (the pay host activity, say) runs until it finishes; one started
            // for a result then hands it to its caller, the activity on top when it was started.
            ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                Activity caller = started.isEmpty() ? controller.get() : started.get(started.size() - 1).get();
                started.add(Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), next.intent).setup());
                Activity callee = started.get(started.size() - 1).get();
                if (next.requestCode >= 0) {
                    results.put(callee, () -> shadowOf(caller).receiveResult(next.intent,
                            shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent()));
                }
            }
            // A web view told to load a page gets it, as from the phone's browser (Robolectric's loads nothing).
            for (android.app.Dialog dialog : new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) {
                for (android.webkit.WebView page : webViews(dialog.getWindow().getDecorView())) {
                    if (page.getUrl() != null && !page.getUrl().equals(pages.put(page, page.getUrl()))) {
                        standin.WapPayStandIn.load(page);
                    }
                }
            }
            for (ActivityController<? extends Activity> each : new java.util.ArrayList<>(started)) {
                if (each.get().isFinishing() && started.remove(each)) {
                    each.pause();
                    java.util.Optional.ofNullable(results.remove(each.get())).ifPresent(Runnable::run);
                    each.stop().destroy();
                }
            }
        }
        controller.pause().stop().destroy();
    }

    private static java.util.List<android.webkit.WebView> webViews(android.view.View view) {
        java.util.List<android.webkit.WebView> found = new java.util.ArrayList<>();
        if (view instanceof android.webkit.WebView) {
            found.add((android.webkit.WebView) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.addAll(webViews(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
