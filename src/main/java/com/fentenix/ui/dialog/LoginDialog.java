/*
 * Builds a PayAlertDialog around a LoginFormView and routes its buttons and keys through small
 * listener classes that read and write this object's package-private fields. The two-argument
 * constructor makes the login dialog and prefills it from the account cache; the three-argument
 * one makes the register dialog and sets registering. Callers attach a LoginCallback or
 * RegisterListener, which the listeners call with the form's values, and dismiss or dismissDialog
 * closes the dialog only while it is showing.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.fentenix.openid.AccountBean;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;

/**
 * Login prompt prefilled from the first cached account. LoginCallback action codes are 0 for
 * login, 1 for register and 2 for the home or back key.
 * 注册 登录用的Dialog: the three-argument constructor makes the register dialog instead, which
 * reports to its RegisterListener.
 */
public class LoginDialog {
    private static final String TAG = LoginDialog.class.getSimpleName();
    ArrayList<AccountBean> accounts;
    Context context;
    PayAlertDialog dialog;
    public boolean enabled = true;
    /**
     * 登录内容框
     */
    LoginFormView loginForm;
    LoginCallback loginListener = null;
    public boolean passwordSaved = false;
    /**
     * Any edit to the username clears the password and passwordSaved, and any touch on the
     * password field does the same.
     */
    private TextWatcher textWatcher = new UsernameTextWatcher(this);
    private View.OnTouchListener touchListener = new PasswordTouchListener(this);

    /**
     * Stored credential of the first cached account; LoginConfirmListener sends it as the password
     * while passwordSaved is true.
     */
    public String userDc;

	/**
	 * 对话框
	 */
	private PayAlertDialog.Builder builder;

	/**
	 * 注册结果回调
	 */
	RegisterListener registerListener;

	/**
	 * Set by the register dialog's constructor; the shared listeners act on it.
	 */
	boolean registering;

    public LoginDialog(Context context, boolean isAutolog) {
        this.context = context;
        PayAlertDialog.Builder builder = new PayAlertDialog.Builder(this.context);
        loginForm = new LoginFormView(this.context, 0);
        loginForm.addUsernameWatcher(this.textWatcher);
        loginForm.setPasswordTouchListener(this.touchListener);
        // When isAutolog is true the dialog cannot be cancelled. The negative button reports
        // action 1, and the positive button validates the form and reports action 0.
        dialog = builder.setTitle("示例登录").setCustomView(loginForm).setCancelable2(isAutolog ? false : true).setNegativeButton(" 注册", new RegisterClickListener(this)).setPositiveButton("登录", new LoginConfirmListener(this)).create();
        dialog.setOnKeyListener(new KeyCancelListener(this));

        this.accounts = AccountCacheHelper.getInstance().getAccountList(this.context);
        if (this.accounts != null && this.accounts.size() > 0) {
            String userName = this.accounts.get(0).getUsername();
            String userDc2 = this.accounts.get(0).getUserDc();
            if (userDc2 != null) {
                // a stored credential exists: show a placeholder instead of a password
                loginForm.setUsername(userName);
                // setUsername has just fired UsernameTextWatcher, which cleared the password and
                // passwordSaved, so the placeholder and the flag have to be set after it.
                loginForm.setPassword("************");
                this.passwordSaved = true;
                userDc = userDc2;
            } else {
                loginForm.setUsername(userName);
                loginForm.setPassword("");
                this.passwordSaved = false;
            }
            // The credential is logged only as *** or null, never as its value.
            Logger.log("userName:" + userName + "===dc:" + (userDc2 != null ? "***" : null));
        }
    }

	/**
	 * Register dialog: mode 1 shows the form's extra check box row, and isNeedNoRegister true
	 * makes the dialog impossible to cancel. confirmListener and cancelListener are declared
	 * further down, but as field initializers they are assigned before this body runs.
	 */
	public LoginDialog(Context context,boolean isNeedNoRegister,boolean isUnionOperator)
	{
		this.registerListener = null;
		this.registering = true;
		this.context=context;
		loginForm=new LoginFormView(context,1);
		builder= new PayAlertDialog.Builder(context);
		builder.setTitle("星岚注册").setCustomView(loginForm);
		builder.setCancelable2(isNeedNoRegister?false:true);
		if (isUnionOperator) {
		    // A union operator gets a single neutral register button and no cancel button.
		    builder.setNeutralButton("注册", confirmListener);
        }else{
            builder.setPositiveButton("注册", confirmListener).setNegativeButton("取消", cancelListener);
        }
		
		dialog = builder.create();
		dialog.setOnKeyListener(new KeyCancelListener(this));
	}
	
	/**
	 * 确定按钮监听器
	 */
    private DialogInterface.OnClickListener confirmListener = new LoginConfirmListener(this);
    
    /**
     * 取消按钮监听器
     */
    private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);

    public interface LoginCallback {
        void login(int action, String username, String password, boolean passwordSaved);
    }

    boolean validateInput() {
		boolean validate = true;
		// Both checks always run, so a short name with the agreement unchecked shows two toasts;
		// "user1" (5 characters) fails even with a 6-character password.
		if(loginForm.getUsername().length() < 6 || loginForm.getPassword().length() < 6){
			Toast.makeText(context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
			validate = false;
		}
		//检测是否接受服务协议
		boolean isProtocolChecked = loginForm.isProtocolChecked();
		if (!isProtocolChecked) {
		    Toast.makeText(context, "您尚未接受服务协议", Toast.LENGTH_SHORT).show();
		    validate = false;
        }
		return validate;
	}

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 消除对话框
     */
    public final void dismiss() {
        if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
    }

    public final void setLoginListener(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }

    public final void clearLoginListener() {
        loginListener = null;
    }

	public final void setRegisterListener(RegisterListener registerListener) {
		this.registerListener = registerListener;
	}
	
	public final void removeRegisterListener(){
		this.registerListener = null;
	}
	
	/**
	 * 注册回调接口
	 */
	public interface RegisterListener {
		void register(boolean confirmLogin, String username, String password);
	}
}
