/*
 * Forwards a grid button click to chargeView.valueListener, passing the button's position and the
 * Integer amount stored in its tag by createValueButton; ChargeView attaches this listener only to
 * tagged buttons.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Button;

final class ValueButtonClickListener implements View.OnClickListener {
	final ChargeView chargeView;
	final int valueIndex;
	final Button valueButton;

	ValueButtonClickListener(ChargeView chargeView, int valueIndex, Button valueButton) {
		this.chargeView = chargeView;
		this.valueIndex = valueIndex;
		this.valueButton = valueButton;
	}

	@Override
	public final void onClick(View v) {
		chargeView.valueListener.onValueSelected(this.valueIndex,
			((Integer) this.valueButton.getTag()).intValue());
	}
}
