/*
 * Stand-in for the Lenovo game SDK's entry (outside code, not had here): only the members the lenovo adapter calls.
 * Sign-in is a plain stand-in: once doInit ran in this application, doAutoLogin signs in the next local account
 * (lv1, lv2, ...) and answers a token it makes, "<uid>.<random hex>", which the game checks with its platform
 * server; before doInit it fails. Its exit dialog (doQuit) is always confirmed. Payment is handed to this project's
 * own pay SDK: doInit runs PayProxy.init with the app id, and doPay starts the pay host activity GamePayActivity
 * with the request's parameters as its extras and keeps the IPayResult, which that activity answers once (1001
 * paid, 1003 cancelled, others failed). doPay's app key is not used: the pay SDK signs its result with the key
 * that its server hands it.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fentenix.plat.PayProxy;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class LenovoGameApi {

    public interface IAuthResult {
        void onFinished(boolean ok, String data);
    }

    public interface IPayResult {
        void onPayResult(int resultCode, String signValue, String resultInfo);
    }

    public static class GamePayRequest {
        final Map<String, Object> params = new LinkedHashMap<String, Object>();

        public void addParam(String name, Object value) {
            params.put(name, value);
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static Application application;
    private static int accounts;
    private static IPayResult pending;

    public static void doInit(Activity activity, String appId) {
        PayProxy.init(activity, appId, 0);
        synchronized (LenovoGameApi.class) {
            application = activity.getApplication();
        }
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        String token = null;
        synchronized (LenovoGameApi.class) {
            if (application != null && application == activity.getApplication()) {
                token = "lv" + ++accounts + "." + new BigInteger(64, random).toString(16);
            }
        }
        result.onFinished(token != null, token);
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        result.onFinished(true, null);
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        Intent intent = new Intent(activity, GamePayActivity.class);
        for (Map.Entry<String, Object> param : request.params.entrySet()) {
            intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
        }
        synchronized (LenovoGameApi.class) {
            pending = result;
        }
        activity.startActivity(intent);
    }

    /** The pay host activity's answer, handed to the listener of the last doPay once. */
    static void payFinished(int code, String signValue, String resultInfo) {
        IPayResult result;
        synchronized (LenovoGameApi.class) {
            result = pending;
            pending = null;
        }
        if (result != null) {
            result.onPayResult(code, signValue, resultInfo);
        }
    }
}
