/*
 * Any toggle of the watched check box, on or off, makes the activity recheck the pay button's
 * state.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

final class ProtocolCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final BaseUnbindCardActivity activity;

	ProtocolCheckedChangeListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.updatePayButtonState();
	}
}
