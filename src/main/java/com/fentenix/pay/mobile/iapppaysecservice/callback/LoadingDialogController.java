/*
 * Shows a non-cancelable loading dialog with the given message as soon as it is built with a
 * non-null activity, and hides it on dismiss or when a response arrives; subclasses call
 * super.onResponse to hide it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.ui.dialog.LoadingDialog;

public abstract class LoadingDialogController implements ResponseCallback {
	private Activity activity;
	private LoadingDialog dialog;

	/**
	 * No dialog is created here, so dismiss and onResponse do nothing.
	 */
	public LoadingDialogController() {
		dialog = null;
	}

	public LoadingDialogController(Activity activity, String message) {
		dialog = null;
		if(activity != null){
			this.activity = activity;
			dialog = new LoadingDialog(this.activity);
			dialog.setCancelable(false);
			dialog.setMessageText(message);
			dialog.show();
		}
	}

	public void dismiss() {
		if(activity != null&&!activity.isFinishing()&&dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		if(activity != null&&!activity.isFinishing()&&dialog != null){
			dialog.dismiss();
		}
	}
}
