package com.fentenix.ui.dialog;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;

import com.fentenix.openid.AccountBean;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;

/**
 * Login prompt prefilled from the first cached account. LoginCallback action codes are 0 for
 * login, 1 for register and 2 for the home or back key.
 */
public class LoginDialog {
    private static final String TAG = LoginDialog.class.getSimpleName();
    ArrayList<AccountBean> accounts;
    Context context;
    AlertDialog2 dialog;
    public boolean enabled = true;
    LoginFormView loginForm;
    LoginCallback loginListener = null;
    public boolean passwordSaved = false;
    private TextWatcher textWatcher = new UsernameTextWatcher(this);
    private View.OnTouchListener touchListener = new PasswordTouchListener(this);

    public String userDc;

    public LoginDialog(Context context, boolean isAutolog) {
        this.context = context;
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this.context);
        loginForm = new LoginFormView(this.context, 0);
        loginForm.addUsernameWatcher(this.textWatcher);
        loginForm.setPasswordTouchListener(this.touchListener);
        // The dialog can be cancelled only when isAutolog is false.
        dialog = builder.setTitle("示例登录").setCustomView(loginForm).setCancelable2(isAutolog ? false : true).setNegativeButton(" 注册", new RegisterClickListener(this)).setPositiveButton("登录", new LoginConfirmListener(this)).create();
        dialog.setOnKeyListener(new KeyCancelListener(this));

        this.accounts = AccountCacheHelper.getInstance().getAcccountList(this.context);
        // With no cached accounts both fields stay empty and passwordSaved stays false.
        if (this.accounts != null && this.accounts.size() > 0) {
            String userName = this.accounts.get(0).getusername();
            String userDc2 = this.accounts.get(0).getUserDc();
            if (userDc2 != null) {
                // a stored credential exists: show a placeholder instead of a password
                loginForm.setUsername(userName);
                // Order matters: setUsername fires UsernameTextWatcher, which clears the password
                // and passwordSaved. These lines must therefore come after it.
                loginForm.setPassword("************");
                this.passwordSaved = true;
                userDc = userDc2;
            } else {
                loginForm.setUsername(userName);
                loginForm.setPassword("");
                this.passwordSaved = false;
            }
            // The log records only whether a stored credential exists, never its value.
            Logger.log("userName:" + userName + "===dc:" + (userDc2 != null ? "***" : null));
        }
    }

    public interface LoginCallback {
        void login(int i, String str, String str2, boolean z);
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void setLoginListener(LoginCallback loginListener2) {
        loginListener = loginListener2;
    }

    public final void clearLoginListener() {
        loginListener = null;
    }
}
