/*
 * Stand-in for the Zhiyou channel SDK (outside code, not had here): only the members the huanliu
 * adapter calls. init reads the game id from the SDK's config asset shzy_config.properties (GAMEID)
 * and fails without it; the SDK then serves the application it was initialized in. login signs in the
 * next local account (player1, player2, ...), telling the init listener of the switch when one was
 * signed in; showbar shows its bar as a small view on the activity's window; its exit dialog is always
 * confirmed. Being a billing service it answers every payment unpaid unless a test's own call to
 * setPaid(true) marks payments paid; even then only a payment of a signed-in player whose appExt1 is
 * GAMEID||customTradeNum is paid.
 */
package com.zhiyou.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhiyou.common.OmnInitListener;
import com.zhiyou.common.OmnListener;
import com.zhiyou.common.PayData;
import com.zhiyou.common.UserData;

import java.io.InputStream;
import java.util.Properties;

public class SdkProxy {
    /** The tag of the bar's view on the activity's window. */
    public static final String BAR = "ZYBar";

    private static final SdkProxy instance = new SdkProxy();
    private static volatile boolean paid;

    private Context application;
    private OmnInitListener initListener;
    private String gameId;
    private int accounts;
    private UserData user = new UserData(null, null);

    public static SdkProxy getInstance() {
        return instance;
    }

    /** Tests only: payments are answered paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public synchronized void init(Activity activity, OmnInitListener listener) {
        initListener = listener;
        user = new UserData(null, null);
        try (InputStream in = activity.getAssets().open("shzy_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            gameId = config.getProperty("GAMEID");
        } catch (Exception e) {
            gameId = null;
        }
        application = gameId == null ? null : activity.getApplication();
        listener.onFinished(application == null ? OmnListener.FAILED : OmnListener.SUCCESS);
    }

    /** Signs in the next account; fails unless initialized in this application. */
    public void login(Activity activity, Object reserved, OmnListener listener) {
        boolean switched;
        synchronized (this) {
            if (application == null || application != activity.getApplication()) {
                listener.onFinished(OmnListener.FAILED);
                return;
            }
            switched = user.getId() != null;
            accounts++;
            user = new UserData("zy" + accounts, "player" + accounts);
        }
        if (switched) {
            initListener.onSwitchAccount();
        }
        listener.onFinished(OmnListener.SUCCESS);
    }

    public synchronized void logout(Activity activity) {
        user = new UserData(null, null);
    }

    public synchronized UserData getUserData() {
        return user;
    }

    public void onResume(Activity activity, OmnListener listener) {
        listener.onFinished(OmnListener.SUCCESS);
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void showbar(Activity activity, boolean show) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        View bar = window.findViewWithTag(BAR);
        if (show && bar == null) {
            TextView view = new TextView(activity);
            view.setTag(BAR);
            view.setText("ZY");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(200, 90, 0));
            window.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!show && bar != null) {
            window.removeView(bar);
        }
    }

    /** The stand-in's exit dialog is always confirmed. */
    public void onExit(Activity activity, OmnListener listener) {
        listener.onFinished(OmnListener.SUCCESS);
    }

    public void pay(Activity activity, PayData data, OmnListener listener) {
        boolean ok;
        synchronized (this) {
            ok = paid && user.getId() != null && gameId != null
                    && (gameId + "||" + data.get("customTradeNum")).equals(data.get("appExt1"));
        }
        listener.onFinished(ok ? OmnListener.SUCCESS : OmnListener.FAILED);
    }
}
