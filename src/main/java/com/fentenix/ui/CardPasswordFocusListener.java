/*
 * Shows the clear-password button only while the password field has focus and is non-empty, and
 * hides it (GONE, so it takes no space) in every other case.
 */
package com.fentenix.ui;

import android.view.View;

/**
 * 清除按钮焦点监听事件
 * 
 */
final class CardPasswordFocusListener implements View.OnFocusChangeListener {

	final PayCardView owner;

	CardPasswordFocusListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == true && owner.pwdInput.getText().toString().length() > 0) {
			owner.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			owner.clearPwdButton.setVisibility(View.GONE);
		}
	}

}
