/*
 * Empties the game card value field on click and leaves the other fields untouched.
 */
package com.fentenix.ui;

import android.view.View;

/**
 * 清空输入
 */
final class ClearCardValueListener implements View.OnClickListener {

	final PayCardView owner;

	ClearCardValueListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final void onClick(View v) {
		owner.gameCardValueInput.setText("");
	}
}
