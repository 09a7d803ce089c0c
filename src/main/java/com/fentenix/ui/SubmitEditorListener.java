package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

/**
 * 提交按钮
 */
final class SubmitEditorListener implements TextView.OnEditorActionListener {

	final PayCardView	owner;

	SubmitEditorListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done reports an event by card type, then submits; other actions return false for default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (owner.payType == 2) {
				EventReporter.report("22606", null);
			} else {
				EventReporter.report("22706", null);
			}

			owner.submit();
			return true;
		} else {
			return false;
		}
	}

}
