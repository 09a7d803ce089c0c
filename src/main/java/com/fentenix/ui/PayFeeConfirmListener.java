/*
 * Handles a dialog's confirm button by reporting an event, dismissing the dialog and starting the
 * owner's card payment again with the card details captured at construction.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

/**
 * 关闭对话框并重新发起支付
 */
final class PayFeeConfirmListener implements DialogInterface.OnClickListener {

	final PayCardView owner;
	final String operatorOrCardType;
	final int faceValue;
	final String cardNo;
	final String pwd;

	/**
	 * It stores operatorOrCardType, faceValue, cardNo and pwd to pass unchanged to startPay on click.
	 */
	PayFeeConfirmListener(PayCardView payCardView, String operatorOrCardType, int faceValue, String cardNo, String pwd) {
		owner = payCardView;
		this.operatorOrCardType = operatorOrCardType;
		this.faceValue = faceValue;
		this.cardNo = cardNo;
		this.pwd = pwd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.payType == 2) {
			EventReporter.report("22603", null);
		} else {
			EventReporter.report("22703", null);
		}

		// Dismissing first means the dialog is never still showing while startPay begins the new
		// attempt.
		dialog.dismiss();
		owner.startPay(operatorOrCardType, faceValue, cardNo, pwd);
	}
}
