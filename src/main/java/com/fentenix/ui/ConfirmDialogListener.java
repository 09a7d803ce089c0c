package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

/**
 * 关闭对话框并重新发起支付
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final PayCardView owner;
	final String title;
	final int requestCode;
	final String message;
	final String actionUrl;

	/**
	 * It stores s, i, s1 and s2 to pass unchanged to startPay on click.
	 */
	ConfirmDialogListener(PayCardView payCardView, String s, int i, String s1, String s2) {
		owner = payCardView;
		title = s;
		requestCode = i;
		message = s1;
		actionUrl = s2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.payType == 2) {
			EventReporter.report("22603", null);
		} else {
			EventReporter.report("22703", null);
		}

		dialog.dismiss();
		owner.startPay(title, requestCode, message, actionUrl);
	}
}
