/*
 * Starts MSDK login for QQ when the dialog's QQ button is clicked; the outcome arrives later
 * through LoginObserver, not here.
 */
package cn.draritro.commonsdk.adapter;

import android.view.View;

import cn.draritro.commonsdk.util.LoginDialog;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

class QQLoginClickListener implements View.OnClickListener {
    QQLoginClickListener(TencentSdk platform, LoginDialog dialog){
        this.platform=platform;
        this.dialog=dialog;
    }
    final TencentSdk platform;
    final LoginDialog dialog;
    @Override
    public void onClick(View view) {
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);//qq
        // Uses dismiss() rather than cancel(), so LoginCancelListener does not report code 2.
        dialog.dismiss();
    }
}
