/*
 * Requests the SMS code only when checkPhoneNumber accepts the trimmed phone text; otherwise the
 * tap does nothing here.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class GetSmsCodeClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	GetSmsCodeClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.checkPhoneNumber(activity.phoneNumberEdit.getText().toString().trim())) {
			activity.presenter.getSmsCode();
		}
	}
}
