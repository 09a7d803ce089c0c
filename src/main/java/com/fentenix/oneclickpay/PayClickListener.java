/*
 * Submits the payment only when checkProtocolAgreed returns true; otherwise the tap ends without
 * submitting.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	PayClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.checkProtocolAgreed()) {
			activity.submitPayment();
		}
	}
}
