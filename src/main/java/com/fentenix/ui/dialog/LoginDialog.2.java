package com.fentenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 注册 登录用的Dialog
 */
public class LoginDialog
{

    /**
     * 登录内容框
     */
	LoginFormView loginForm;
	
	/**
	 * 对话框
	 */
	private AlertDialog2.Builder builder;
	
	private AlertDialog2 dialog;
	
	Context context;
	
	/**
	 * 注册结果回调
	 */
	LoginListener loginListener;
	
	private static final String TAG = LoginDialog.class.getSimpleName();
	
	/**
	 * When isNeedNoRegister is true the dialog cannot be dismissed by cancelling, so the user must
	 * answer it.
	 */
	public LoginDialog(Context context,boolean isNeedNoRegister,boolean isUnionOperator)
	{
		this.loginListener = null;
		this.context=context;
		loginForm=new LoginFormView(context,1);
		builder= new AlertDialog2.Builder(context);
		builder.setTitle("星岚注册").setCustomView(loginForm);
		builder.setCancelable2(isNeedNoRegister?false:true);
		// The listener fields are set by their initializers before this body runs, so they are not
		// null here. Union operators get one neutral button and no cancel button, so
		// CancelClickListener is never attached for them.
		if (isUnionOperator) {
		    builder.setNeutralButton("注册", confirmListener);
        }else{
            builder.setPositiveButton("注册", confirmListener).setNegativeButton("取消", cancelListener);
        }
		
		dialog = builder.create();
		// Back and Home keys report a declined registration to the listener.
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
    
    /**
     * Both checks always run, so both toasts can show at once. A username or password shorter than
     * 6 characters fails, as does an unaccepted protocol.
     */
    boolean validateInput() {
		boolean validate = true;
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
    
    /**
     * 消除对话框
     */
    public final void dismiss() {
        // Does nothing when the dialog is already hidden.
        if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
    }
    
	public final void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}
	
	/**
	 * After removal, the button and key handlers skip the callback entirely.
	 */
	public final void removeLoginListener(){
		this.loginListener = null;
	}
	
	/**
	 * 注册回调接口
	 */
	public interface LoginListener {
		void register(boolean confirmLogin, String username, String password);
	}
	
}
