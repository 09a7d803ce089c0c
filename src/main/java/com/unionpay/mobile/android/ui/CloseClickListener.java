/*
 * Close-button click handler that dismisses the owning tip's popup controller when one exists.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TipPopup owner;

	CloseClickListener(TipPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.popup != null)
			this.owner.popup.dismiss();
	}
}
