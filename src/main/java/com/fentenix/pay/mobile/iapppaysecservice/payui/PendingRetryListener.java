/*
 * Restarts the pending result query. onClick reports an event chosen by the current pay type and
 * refills the controller's remaining tries to its maximum. It then sends message 2 to the
 * controller's handler and closes only the clicked dialog, leaving the holder open.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

final class PendingRetryListener implements android.content.DialogInterface.OnClickListener {
	final PayResponseDialog holder;

	PendingRetryListener(PayResponseDialog holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		MyApplication app = MyApplication.getInstance();
		switch (app.mCurPayType) {
		case 9:
		case 21:
			EventReporter.report("22444",null);
			break;
		case 1:
		case 20:
			EventReporter.report("22344",null);
			break;
		case 2:
			EventReporter.report("22644",null);
			break;
		case 22:
			EventReporter.report("22144",null);
			break;
		case 8:
			EventReporter.report("22744",null);
			break;
		case 15:
			EventReporter.report("22544",null);
			break;
		}
		// The count is refilled before message 2 is sent, so the restarted query starts with all
		// maxTimes tries.
		holder.payController.remainTimes = holder.payController.maxTimes;
		holder.payController.handler.sendEmptyMessage(2);
		dialog.dismiss();
		return;
	}
}
