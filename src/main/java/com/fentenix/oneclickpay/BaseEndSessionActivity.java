/*
 * Base activity for the one-click-pay screens that guards leaving an unfinished payment and ends
 * the payment session. The back key is consumed and replaced by a confirm dialog that cannot be
 * cancelled, and the exit hooks are empty so subclasses can override them. endSession sends an
 * end-session command with a callback that holds this activity. Every activity launched from here
 * gets FLAG_ACTIVITY_NO_USER_ACTION, so onUserLeaveHint fires only when the user leaves, not when
 * the app opens its next screen.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.commands.EndSessionCommand;
import com.fentenix.statistics.TracerFacade;

public class BaseEndSessionActivity extends Activity
{
    public final void endSession()
    {
        String httpUrl = "https://service.example:9988/one_click_pay";
        TaskCallback cb = new EndSessionTaskCallback(this);
        EndSessionCommand.execute(this, httpUrl, cb);
    }

    public void onExitCancelled()
    {
    }

    protected void onResume()
    {
        super.onResume();
        TracerFacade.onPause();
    }

    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        TracerFacade.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The hook runs before the dialog is built, so a subclass sees the request even if the
            // user then cancels.
            onExitRequested();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("提示");
            builder.setMessage("支付未完成，是否退出?");
            builder.setNegativeButton("取消", new ExitCancelListener(this));
            builder.setPositiveButton("确定", new ExitConfirmListener(this));
            builder.show();
            // Returning true consumes the key, so the default back handling that would close the
            // screen does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onExitConfirmed()
    {
    }

    public void onExitRequested()
    {
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        // 262144 == FLAG_ACTIVITY_NO_USER_ACTION
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent)
    {
        // 0x40000 == FLAG_ACTIVITY_NO_USER_ACTION
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }
}
