/*
 * Turns the Jolo account result Intent into a JoloUserInfo and reports the login outcome through
 * the owning JoloChannel. A successful result replaces the static JoloChannel.currentUser, which
 * the channel's pay, order and report methods read later.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.commonsdk.entry.JoloUserInfo;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.jolo.account.Jolo;

class JoloAccountListener implements Jolo.onAccountResult {
    final JoloChannel owner;
    JoloAccountListener(JoloChannel joloChannel) {
        owner = joloChannel;
    }
    @Override
    public void onAccount(int resultCode, Intent data) {
        // Both conditions must hold; a cancelled result or a null Intent goes to the failure
        // branch and reports code -1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String nameResult = data.getStringExtra("user_name");
            String userIdResult = data.getStringExtra("user_id");
            String userSessionResult = data.getStringExtra("user_session");
            String accountSignResult = data.getStringExtra("game_signature");
            String accountResult = data.getStringExtra("signature_string");
            JoloUserInfo result = new JoloUserInfo();
            result.setUserName(nameResult);
            result.setSession(userSessionResult);
            result.setUserId(userIdResult);
            result.setAccountSign(accountSignResult);
            result.setAccount(accountResult);
            // The user is stored even when the user id is empty, but then no login callback of
            // either kind is sent.
            JoloChannel.currentUser = result;
            LogUtil.log("test", "onAccount account = " + accountResult);
            LogUtil.log("test", "onAccount account_sign = " + accountSignResult);
            if (!TextUtils.isEmpty(userIdResult)) {
                // Appending "" turns a null name into the text "null" rather than passing null on.
                CallbackUtil.notifyLoginSuccess(owner.activity, userIdResult + "", nameResult + "",
                        "jolo", owner.callback);
            }
        } else {
            owner.notifyLoginFailed();
        }
    }
}
