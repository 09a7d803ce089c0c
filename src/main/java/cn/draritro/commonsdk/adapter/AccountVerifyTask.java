/*
 * Verifies a login token with the server on a background thread and turns the reply into a login
 * result. UserListener starts it with the token from the SDK login. onPreExecute shows a progress
 * dialog stored in the adapter's loadingDialog, doInBackground signs the token with appKey and
 * sends it through ChannelDispatcher, and onPostExecute parses the reply. Either outcome reaches
 * the game as a Message whose obj is "ok" or "err", sent to the adapter's handler. On success the
 * task also stores the uid in the static userId and calls initServer.
 */
package cn.draritro.commonsdk.adapter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.util.DialogUtil;
import cn.draritro.commonsdk.util.SignUtil;
import cn.draritro.commonsdk.util.ToastUtil;

import com.sandglass.game.SGGameProxy;

import org.json.JSONObject;

class AccountVerifyTask extends AsyncTask<Void, Void, String> {
    /**
     * The adapter supplies the activity, appKey, loginUrl and handler, and holds the shared
     * loadingDialog; VerifyTimeoutRunnable reaches that dialog through this field.
     */
    final SandglassSdkAdapter sdk;
    private String token;

    public AccountVerifyTask(SandglassSdkAdapter adapter, String token) {
        sdk = adapter;
        this.token = token;
    }

	/*
     * 在doInBackground方法执行之前执行，可以显示一个dialog来告诉用户。
	 */

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on the adapter, not the task, so both handleVerifyResult and
        // VerifyTimeoutRunnable can cancel it; the cancel listener is empty, so cancelling does
        // not stop the task.
        sdk.loadingDialog = DialogUtil.showProgressDialog(sdk.activity, "账号验证",
                "正在请求服务器验证...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * 验证任务
     *
     * @return 验证结果
     */
    protected String verifyAccount(Void... params) {
        String result = null;
        try {
            // 设置定时器，防止验证超时
            new Thread(new VerifyTimeoutRunnable(this)).start();

            // The signed text is the token followed by the app key, for example token "abc" with
            // key "k" gives "abck".
            String mixString = token + sdk.appKey;
            String sign = SignUtil.sign(mixString);
            // Any exception from signing or from the request leaves result null, which
            // handleVerifyResult treats as a failed login.
            result = ChannelDispatcher
                    .getInstance(sdk.activity).verifyToken(sdk.loginUrl,
                            token, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验证结果处理
     *
     * @param result
     */
    protected void handleVerifyResult(String result) {
        super.onPostExecute(result);
        if (sdk.loadingDialog != null) {
            if (sdk.loadingDialog.isShowing()) {
                sdk.loadingDialog.cancel();
            }
        }
        // The message starts as "err" and becomes "ok" only after the uid has been read, so every
        // early exit reports failure.
        Message msg = new Message();
        msg.obj = "err";
        if (result == null) {
            sdk.handler.sendMessage(msg);
            ToastUtil.show(sdk.activity, "验证失败，请重新登陆");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only errno 1000 counts as success; any other code sends "err" without the toast
                // that the null and parse-error paths show.
                if (jsonObject.getInt("errno") != 1000) {
                    sdk.handler.sendMessage(msg);
                } else {
                    jsonObject = jsonObject.getJSONObject("data");
                    SandglassSdkAdapter.userId = jsonObject
                            .getString("uid");
                    // The uid is used as both the SDK user id and the user name.
                    SGGameProxy.instance().setUid(
                            SandglassSdkAdapter.userId);
                    SGGameProxy.instance().setUName(
                            SandglassSdkAdapter.userId);
                    msg.obj = "ok";
                    // initServer is called before the "ok" message is sent, so server setup starts
                    // before the game hears of the login.
                    sdk.initServer();
                    sdk.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks a field fails the login, as "err".
                e.printStackTrace();
                msg.obj = "err";
                sdk.handler.sendMessage(msg);
                ToastUtil.show(sdk.activity, "验证失败，请重新登陆");
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so the network call stays off the UI thread.
     */
    protected String doInBackground(Void... params) {
        return verifyAccount(params);
    }

    /**
     * Runs on the UI thread after doInBackground, which is where the dialog is cancelled and the
     * toasts are shown.
     */
    protected void onPostExecute(String result) {
        handleVerifyResult(result);
    }
}
