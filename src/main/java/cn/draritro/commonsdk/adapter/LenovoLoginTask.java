package cn.draritro.commonsdk.adapter;

import android.os.AsyncTask;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the Lenovo sign-in token with the platform server in the background; errno 1000 signs in the uid it
 * names, anything else fails the login.
 */
class LenovoLoginTask extends AsyncTask<Void, Void, String> {
    /** The platform server's check of a Lenovo sign-in token. */
    static final String LOGIN_URL = "https://login.channel.example/api/lenovo";

    final LenovoChannel channel;
    private final String token;

    LenovoLoginTask(LenovoChannel channel, String token) {
        this.channel = channel;
        this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The signed string is the token followed by the app key.
        String sign = SignUtil.sign(token + PhoneInfoUtil.getAppkey(channel.activity));
        return ChannelDispatcher.getInstance(channel.activity).verifyToken(LOGIN_URL, token, sign);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject reply = new JSONObject(result);
                if (reply.getInt("errno") == 1000) {
                    LenovoChannel.uid = reply.getJSONObject("data").getString("uid");
                    CallbackUtil.notifyLoginSuccess(channel.activity, LenovoChannel.uid, LenovoChannel.uid,
                            LenovoChannel.channelName, channel.callBack);
                    return;
                }
            } catch (JSONException e) {
                LogUtil.log("bad token check reply: " + result);
            }
        }
        channel.notifyLoginFailed();
    }
}
