package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;

/** The button of the dialog on a missing Alipay config: the payment ends as failed (1002). */
final class AliPayErrorClickListener implements DialogInterface.OnClickListener {
	final AliPayController controller;

	AliPayErrorClickListener(AliPayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AliPayController.sendStatus(controller, AliPayController.getOrderIdString(controller), 1002);
	}
}
