package com.fentenix.ui;

import android.view.KeyEvent;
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
		// 5 is EditorInfo.IME_ACTION_NEXT. It moves focus from card number to password and
		// consumes the action; other actions are left unhandled.
		if (actionId == 5) {
			owner.cardNoInput.clearFocus();
			owner.pwdInput.requestFocus();
			return true;
		} else {
			return false;
		}
	}

}
