/*
 * Stand-in for the Unipay pay plug-in (outside code, not had here), a billing service. LaunchPay checks
 * the request and answers its callback on the main thread: a player without a live sign-in of the MSDK
 * stand-in gets onNeedLogin; a request for another offer than the one set, or without a whole save
 * value, fails (-1); every other purchase is answered unpaid (-1) unless a test's own call to setPaid
 * marked that player's next purchase paid (0, with the save value bought).
 */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.request.UnipayGameRequest;

import java.util.HashSet;
import java.util.Set;

public class UnipayPlugAPI {
    private static final Set<String> paid = new HashSet<String>();

    private String offerId;
    private String env = "release";
    private boolean logEnable;

    public UnipayPlugAPI(Context context) {
    }

    /** Tests only: the next purchase of this player (open id) is paid. */
    public static synchronized void setPaid(String openId) {
        paid.add(openId);
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /** "release" or "test". */
    public void setEnv(String env) {
        this.env = env;
    }

    public void LaunchPay(final UnipayGameRequest request, final IUnipayServiceCallBackPro callBack) {
        if (logEnable) {
            Log.d("Unipay", env + ": " + request.openId + " buys " + request.saveValue + " in zone " + request.zoneId);
        }
        final boolean signedIn = WGPlatform.isPayTokenValid(request.openId, request.openKey);
        final int saveNum = parse(request.saveValue);
        final boolean isPaid = signedIn && saveNum >= 0 && request.offerId != null
                && request.offerId.equals(offerId) && takePaid(request.openId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!signedIn) {
                callBack.onNeedLogin();
            } else if (isPaid) {
                callBack.onPayResult(0, saveNum, "paid");
            } else {
                callBack.onPayResult(-1, 0, "not paid");
            }
        });
    }

    private static synchronized boolean takePaid(String openId) {
        return paid.remove(openId);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
