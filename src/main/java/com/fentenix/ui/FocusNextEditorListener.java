package com.fentenix.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 切换输入焦点
 */
final class FocusNextEditorListener implements TextView.OnEditorActionListener {

	final PayCardView owner;

	FocusNextEditorListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next moves focus from card number to password and consumes the action; other actions are
		// left unhandled.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			owner.cardNoInput.clearFocus();
			owner.pwdInput.requestFocus();
			return true;
		} else {
			return false;
		}
	}

}
