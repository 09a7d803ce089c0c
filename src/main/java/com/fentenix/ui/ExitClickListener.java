/*
 * Handles the title bar's left button: it reports the exit event for the order's pay type, hides
 * the keyboard, and closes the PayViewManager returned by getInstance() rather than
 * chargeView.viewManager.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.ui.util.UiUtils;

final class ExitClickListener implements View.OnClickListener {

	final ChargeView chargeView;

	ExitClickListener(ChargeView chargeView) {
		this.chargeView = chargeView;
	}

	@Override
	public final void onClick(View v) {
		switch (chargeView.orderInfo.payType) {
			case 1:
			case 20:
				EventReporter.report("22334", null);
				break;
			case 9:
			case 21:
				EventReporter.report("22434", null);
				break;
			case 15:
				EventReporter.report("22534", null);
				break;
			case 22:
				EventReporter.report("22134", null);
				break;
		}

		// 触摸退出事件
		UiUtils.hideKeyboard(chargeView.context);
		PayViewManager.getInstance().close();
	}
}
