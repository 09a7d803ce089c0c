/*
 * Stand-in for the Jolo channel SDK (outside code, not had here): only the members the jolo adapter
 * calls. logoff signs out the current account and signs in the next local one (player1, player2, ...),
 * answering the account callback with RESULT_OK and the account's extras; once released (or before
 * init) it answers RESULT_CANCELED. startPay answers the pay callback. Being a billing service it
 * answers every order unpaid (RESULT_CANCELED) unless a test's own call to setPaid hands it the game's
 * public key; then an order of the signed-in session whose SHA1withRSA sign verifies under that key is
 * answered paid.
 */
package com.jolo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.jolo.account.Jolo;
import com.jolo.jolopay.JoloPay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.UUID;

import org.json.JSONObject;

public final class JoloSDK {
    private static String appId;
    private static Jolo.onAccountResult accountListener;
    private static JoloPay.onPayResult payListener;
    private static int accounts;
    private static String session;
    private static PublicKey paidKey;

    private JoloSDK() {
    }

    /** Tests only: orders signed with the private half of gameKey are answered paid; null: none. */
    public static synchronized void setPaid(PublicKey gameKey) {
        paidKey = gameKey;
    }

    public static synchronized void initJoloSDK(Activity activity, String gameAppId) {
        appId = gameAppId;
    }

    public static synchronized void initCallBack(Jolo.onAccountResult account, JoloPay.onPayResult pay) {
        accountListener = account;
        payListener = pay;
    }

    /** Signs out, then signs in the next account; answers nothing before initCallBack. */
    public static void logoff(Activity activity) {
        Intent data = null;
        synchronized (JoloSDK.class) {
            session = null;
            if (appId != null) {
                session = UUID.randomUUID().toString();
                String userId = String.valueOf(10000 + ++accounts);
                String account = "game_code=" + appId + "&user_id=" + userId + "&session=" + session;
                data = new Intent().putExtra("user_name", "player" + accounts).putExtra("user_id", userId)
                        .putExtra("user_session", session).putExtra("signature_string", account)
                        .putExtra("game_signature", digest(account));
            }
        }
        if (accountListener != null) {
            accountListener.onAccount(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
    }

    public static void startPay(Activity activity, String order, String sign) {
        Intent data = null;
        try {
            synchronized (JoloSDK.class) {
                JSONObject json = new JSONObject(order);
                if (paidKey != null && session != null && sign != null
                        && session.equals(json.optString("session"))) {
                    Signature verifier = Signature.getInstance("SHA1withRSA");
                    verifier.initVerify(paidKey);
                    verifier.update(order.getBytes(StandardCharsets.UTF_8));
                    if (verifier.verify(Base64.decode(sign, Base64.DEFAULT))) {
                        data = new Intent().putExtra("pay_resp_order", json.getString("game_order_id"))
                                .putExtra("pay_resp_sign", sign);
                    }
                }
            }
        } catch (Exception e) {
            data = null;
        }
        payListener.onPay(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Signs out and forgets the game: later calls are answered as before init. */
    public static synchronized void releaseJoloSDK() {
        appId = null;
        session = null;
    }

    private static String digest(String text) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
