/*
 * Stand-in for the MSDK's platform entry (outside code, not had here): QQ and WeChat sign-in. It plays
 * the device's QQ and WeChat client apps too. A login on a platform whose app id and key the game gave
 * at Initialized signs in that client's player (one open id per platform on this device) with fresh
 * tokens; without them the login is refused (1002 QQ, 2004 WeChat); a client that a test marked not
 * installed answers 1004 (QQ) or 2000 (WeChat). The observer gets the answer on the main thread. The
 * last login is the login record until WGLogout, and its pay token is the one Unipay accepts.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.consts.EPlatform;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

public class WGPlatform {
    private static MsdkBaseInfo baseInfo;
    private static WGPlatformObserver observer;
    private static final Set<EPlatform> notInstalled = EnumSet.noneOf(EPlatform.class);
    private static final Map<EPlatform, String> openIds = new EnumMap<EPlatform, String>(EPlatform.class);
    private static LoginRet record;
    private static EPlatform recordPlatform = EPlatform.ePlatform_None;

    public static synchronized void Initialized(Activity activity, MsdkBaseInfo info) {
        baseInfo = info;
    }

    public static synchronized void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    /** No client app starts the game here, so no intent carries a login to take over. */
    public static void handleCallback(Intent intent) {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    /** The game is done with the SDK: it answers no observer until the next Initialized. */
    public static synchronized void onDestory(Activity activity) {
        baseInfo = null;
        observer = null;
    }

    /** Tests only: whether the SDK is set up (Initialized and not destroyed). */
    public static synchronized boolean isInitialized() {
        return baseInfo != null;
    }

    /** Tests only: the device has (true, the default) or lacks the platform's client app. */
    public static synchronized void setClientInstalled(EPlatform platform, boolean installed) {
        if (installed) {
            notInstalled.remove(platform);
        } else {
            notInstalled.add(platform);
        }
    }

    public static synchronized void WGLogin(EPlatform platform) {
        final WGPlatformObserver answerTo = observer;
        final LoginRet ret = login(platform);
        if (answerTo != null) {
            new Handler(Looper.getMainLooper()).post(() -> answerTo.OnLoginNotify(ret));
        }
    }

    public static synchronized void WGLogout() {
        record = null;
        recordPlatform = EPlatform.ePlatform_None;
    }

    /** Copies the login record into ret and returns its platform's id (0: nobody is logged in). */
    public static synchronized int WGGetLoginRecord(LoginRet ret) {
        if (record != null) {
            ret.flag = record.flag;
            ret.open_id = record.open_id;
            ret.pf = record.pf;
            ret.pf_key = record.pf_key;
            ret.token = new Vector<TokenRet>(record.token);
        }
        return recordPlatform.val();
    }

    /** For the Unipay stand-in: the token is the pay token of the player now logged in. */
    public static synchronized boolean isPayTokenValid(String openId, String payToken) {
        return record != null && record.open_id.equals(openId) && payToken != null
                && payToken.equals(record.getTokenByType(recordPlatform == EPlatform.ePlatform_QQ ? 2 : 3));
    }

    private static LoginRet login(EPlatform platform) {
        boolean qq = platform == EPlatform.ePlatform_QQ;
        LoginRet ret = new LoginRet();
        String appId = baseInfo == null ? null : qq ? baseInfo.qqAppId : baseInfo.wxAppId;
        String appKey = baseInfo == null ? null : qq ? baseInfo.qqAppKey : baseInfo.wxAppKey;
        if (notInstalled.contains(platform)) {
            ret.flag = qq ? 1004 : 2000;
            ret.desc = "client not installed";
        } else if (platform == EPlatform.ePlatform_None || isEmpty(appId) || isEmpty(appKey)) {
            ret.flag = qq ? 1002 : 2004;
            ret.desc = "no app id and key for this platform";
        } else {
            if (!openIds.containsKey(platform)) {
                openIds.put(platform, newToken());
            }
            ret.open_id = openIds.get(platform);
            ret.pf = (qq ? "qq_m-" : "wechat_m-") + appId;
            ret.pf_key = newToken();
            ret.token.add(new TokenRet(qq ? 1 : 3, newToken()));
            if (qq) {
                ret.token.add(new TokenRet(2, newToken()));
            }
            record = ret;
            recordPlatform = platform;
        }
        return ret;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
