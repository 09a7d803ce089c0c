/*
 * Popup dismiss listener that only writes an error-level log line and does not read the stored
 * controller.
 */
package com.unionpay.mobile.android.ui;

import android.util.Log;
import android.widget.PopupWindow;

final class DismissLogger implements PopupWindow.OnDismissListener {
	
	final PopupController owner;

	DismissLogger(PopupController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		Log.e("uppay", "what a fuck herer!!!");
	}
}
