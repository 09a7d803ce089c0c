/*
 * Re-evaluates PayCardView's submit button after every text change; the before and on callbacks
 * are empty, so only the final text is acted on.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化监听事件
 * 
 */
final class InputChangeWatcher implements TextWatcher {

	final PayCardView owner;

	InputChangeWatcher(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		owner.updateSubmitButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
