/*
 * Reports a cancelled login dialog, such as one closed with Back, as login finish code 2;
 * dismiss() from the button listeners does not trigger it.
 */
package cn.draritro.commonsdk.adapter;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    LoginCancelListener(TencentSdk platform){
        this.platform=platform;
    }
    final TencentSdk platform;
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        platform.callBack.loginOnFinish("关闭登陆界面", 2);
    }
}
