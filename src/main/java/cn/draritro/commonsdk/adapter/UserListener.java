/*
 * Receives login and logout results from the SDK after init registers it. A successful login
 * passes the SDK's message, used as the login token, to a new AccountVerifyTask. Failed logins and
 * all logouts send nothing to the game from here.
 */
package cn.draritro.commonsdk.adapter;

import com.sandglass.game.interf.SGUserListenerInf;
import com.sandglass.game.model.SGResult;

class UserListener implements SGUserListenerInf {
    final SandglassSdkAdapter sdk;

    UserListener(SandglassSdkAdapter adapter) {
        sdk = adapter;
    }

    @Override
    public void onLogin(SGResult result) {
        // 登陆回调
        if (result.isOK()) { // 如果登陆成功
            // 登陆成功回调
            String token = result.getMsg();
            System.err.println("login data received");
            // 开启线程验证账号
            new AccountVerifyTask(sdk, token).execute();
        }

    }

    @Override
    public void onLogout(SGResult result) {
        if (result.isOK()) {
            // 账户注销回调

        }

    }

}
