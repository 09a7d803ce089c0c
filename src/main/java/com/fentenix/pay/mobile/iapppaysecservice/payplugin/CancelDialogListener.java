/*
 * Handles the cancel button of a pay dialog: it reports an event chosen by the order's pay type,
 * closes the dialog, then runs the supplied ActionCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.ui.widget.ActionCallback;

//取消按钮的点击事件
final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final OrderInfo context;
	final ActionCallback callback;

	CancelDialogListener(OrderInfo context, ActionCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i1) {
		// Types 9 and 21 share one event, as do types 1 and 20. A pay type not listed reports
		// nothing, but the dialog is still dismissed and the callback still runs.
		switch (context.payType) {
		case 9:
		case 21:
			EventReporter.report("22421",null);
			break;
		case 1:
		case 20:
			EventReporter.report("22321",null);
			break;
		case 22:
			EventReporter.report("22121",null);
			break;
		case 15:
			EventReporter.report("22521",null);
			break;
		}
		dialogInterface.dismiss();
		callback.execute();
		return;
	}
}
