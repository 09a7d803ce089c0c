/*
 * Shows the SDK's localized message as a toast after a role is created or upgraded, whatever the
 * result. createRole and upgradeRole in SandglassSdkAdapter each pass a new instance bound to
 * their activity.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;

import com.sandglass.game.interf.SGRoleOptCallBackInf;
import com.sandglass.game.model.SGResult;
import com.sandglass.sdk.utils.SGToast;

final class RoleOptToastCallback implements SGRoleOptCallBackInf {
    final Activity activity;

    RoleOptToastCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(SGResult result) {
        SGToast.showMessage(activity, result.getMsgLocal());
    }

    @Override
    public void onUpgrade(SGResult result) {
        SGToast.showMessage(activity, result.getMsgLocal());
    }

}
