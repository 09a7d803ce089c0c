/*
 * Stand-in for the Sandglass channel SDK (outside code, not had here): only the members the linyou
 * adapter calls. It signs in local accounts (player1, player2, ...) with tokens it makes
 * ("account.nonce"), shows its float menu as a small view on the activity's window, and, being a
 * billing service, answers every payment unpaid unless a test's own call to setPaid marks it paid.
 */
package com.sandglass.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sandglass.game.interf.SGCommonResult;
import com.sandglass.game.interf.SGExitCallbackInf;
import com.sandglass.game.interf.SGPayCallBackInf;
import com.sandglass.game.interf.SGRoleOptCallBackInf;
import com.sandglass.game.interf.SGUserListenerInf;
import com.sandglass.game.model.SGGameConfig;
import com.sandglass.game.model.SGResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SGGameProxy {
    /** The tag of the float menu's view on the activity's window. */
    public static final String FLOAT_MENU = "SGFloatMenu";

    private static SGGameProxy instance;
    private static final Set<String> paid = new HashSet<String>();

    private boolean initialized;
    private SGUserListenerInf userListener;
    private int accounts;
    private String account;
    private HashMap<String, String> extendData;

    public static synchronized SGGameProxy instance() {
        if (instance == null) {
            instance = new SGGameProxy();
        }
        return instance;
    }

    /** Tests only: the next payment carrying this callBackInfo is answered paid. */
    public static synchronized void setPaid(String callBackInfo) {
        paid.add(callBackInfo);
    }

    /** Init needs the product code and the sign key. */
    public void initWithConfig(Activity activity, SGGameConfig config, SGCommonResult result) {
        initialized = !isEmpty(config.getProductId()) && !isEmpty(config.getSignKey());
        result.onComplete(new SGResult(initialized, initialized ? "SDK初始化成功" : "缺少产品代码或签名秘钥"),
                new Bundle());
    }

    public void setUserListener(Activity activity, SGUserListenerInf listener) {
        userListener = listener;
    }

    public void applicationInit(Context context) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        hideFloatMenu(activity);
    }

    public void showFloatMenu(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        if (window.findViewWithTag(FLOAT_MENU) == null) {
            TextView menu = new TextView(activity);
            menu.setTag(FLOAT_MENU);
            menu.setText("SG");
            menu.setTextColor(Color.WHITE);
            menu.setBackgroundColor(Color.rgb(0, 110, 70));
            window.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideFloatMenu(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        View menu = window.findViewWithTag(FLOAT_MENU);
        if (menu != null) {
            window.removeView(menu);
        }
    }

    /** Signs in the current account, or the next one, and hands the listener a fresh token. */
    public void login(Activity activity, Object reserved) {
        if (userListener == null) {
            return;
        }
        if (!initialized) {
            userListener.onLogin(new SGResult(false, "SDK未初始化"));
            return;
        }
        if (account == null) {
            account = "player" + (++accounts);
        }
        userListener.onLogin(new SGResult(true, account + "." + UUID.randomUUID()));
    }

    public void logout(Activity activity, Object reserved) {
        account = null;
        if (userListener != null) {
            userListener.onLogout(new SGResult(true, "注销成功"));
        }
    }

    /** Signs out, then signs in the next account. */
    public void changeAccount(Activity activity, Object reserved) {
        logout(activity, reserved);
        login(activity, reserved);
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public void setUid(String uid) {
    }

    public void setUName(String name) {
    }

    public void initServer(Activity activity, String serverId, SGCommonResult result) {
        result.onComplete(new SGResult(account != null, "server " + serverId), new Bundle());
    }

    public void submitExtendData(Activity activity, HashMap<String, String> data) {
        extendData = data;
    }

    public HashMap<String, String> getExtendData() {
        return extendData;
    }

    public void createRole(Activity activity, String roleId, String desc, String extend,
                           SGRoleOptCallBackInf callBack) {
        callBack.onCreate(new SGResult(account != null, "create role " + roleId));
    }

    public void upgradeRole(Activity activity, String roleId, String level, String desc, String extend,
                            SGRoleOptCallBackInf callBack) {
        callBack.onUpgrade(new SGResult(account != null, "upgrade role " + roleId + " to " + level));
    }

    public void payFixed(Activity activity, String productName, String productId, int amount, int count,
                         String callBackInfo, SGPayCallBackInf callBack) {
        pay(callBackInfo, callBack);
    }

    /** The player chooses the amount in the SDK. */
    public void payUnFixed(Activity activity, String productName, String productId, int amount, int count,
                           String callBackInfo, SGPayCallBackInf callBack) {
        pay(callBackInfo, callBack);
    }

    /** Exits at once: the stand-in's exit dialog is always confirmed. */
    public void exit(Activity activity, SGExitCallbackInf callBack) {
        callBack.onExit();
    }

    private void pay(String callBackInfo, SGPayCallBackInf callBack) {
        boolean ok;
        synchronized (SGGameProxy.class) {
            ok = account != null && paid.remove(callBackInfo);
        }
        callBack.onPay(new SGResult(ok, ok ? "支付成功" : "未支付"));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
