/*
 * A tap shows the activity's cardEndDim, as Cvv2FocusChangeListener also does on gaining focus.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class Cvv2ClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	Cvv2ClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.cardEndDim.show();
	}
}
