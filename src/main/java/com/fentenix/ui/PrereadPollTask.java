/*
 * Polls the shared preload login state on a Handler until it settles. SUCCESS dismisses the
 * progress dialog, resets the state and continues with onLoginSuccess. FAIL or too many polls
 * dismisses the dialog, clears the token id and starts the regular pay hub login instead.
 */
package com.fentenix.ui;

import android.app.ProgressDialog;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

final class PrereadPollTask
    implements Runnable
{

    final PayDialogController owner;
    final ProgressDialog progressDialog;
    final android.os.Handler handler;
    /**
     * Counts how many times the task has reposted itself. It grows only on the waiting branch.
     */
    private volatile int retryCount;

    PrereadPollTask(PayDialogController payview, ProgressDialog progressdialog, android.os.Handler handler1)
    {
        owner = payview;
        progressDialog = progressdialog;
        handler = handler1;
        retryCount = 0;
    }

    @Override
    public final void run()
    {
        if(PreloadState.loginState == PreloadState.LoginState.SUCCESS)
        {
            progressDialog.dismiss();
            // Drops any pending repost of this same runnable, so polling stops here.
            handler.removeCallbacks(this);
            LogUtil.log("预读成功,则直接进入收银台实现批价!");
            // Set back to OFF, so a later poll does not act on the same SUCCESS again.
            PreloadState.loginState = PreloadState.LoginState.OFF;
            owner.onLoginSuccess();
            return;
        }
        if(PreloadState.loginState == PreloadState.LoginState.FAIL)
        {
            progressDialog.dismiss();
            // Reset only on the FAIL path. The timeout path leaves the count at 61.
            retryCount = 0;
            handler.removeCallbacks(this);
            LogUtil.log("预读失败则走原始流程!");
            OpenIdManager.getInstance().setTOKEN_ID("");
            IpayAccountApi.getInstance().Login4PayHub(owner.activity, new PayAccountCallback(this));
            return;
        }
        // poll once a second, give up after about a minute
        if(retryCount > 60)
        {
            progressDialog.dismiss();
            handler.removeCallbacks(this);
            LogUtil.log("超过预期时间则走原始流程!");
            OpenIdManager.getInstance().setTOKEN_ID("");
            // Starts the same login as the FAIL path, but with a different callback class.
            IpayAccountApi.getInstance().Login4PayHub(owner.activity, new AccountResultCallback(this));
            return;
        } else
        {
            retryCount = 1 + retryCount;
            handler.postDelayed(this, 1000L);
            return;
        }
    }
}
