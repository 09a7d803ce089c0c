/*
 * Limits a PayCardView field to the codes 48 through 57; NumberKeyListener drops any other entered
 * character, and a numeric keyboard is requested.
 */
package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 纯数字输入键盘监听
 * 
 */
final class DigitsOnlyKeyListener extends NumberKeyListener {

	final PayCardView owner;

	DigitsOnlyKeyListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	protected final char[] getAcceptedChars() {
		// Holds the same ten entries as DigitSpaceKeyListener, without its last one.
		char ac[] = new char[10];
		ac[0] = 48;
		ac[1] = 49;
		ac[2] = 50;
		ac[3] = 51;
		ac[4] = 52;
		ac[5] = 53;
		ac[6] = 54;
		ac[7] = 55;
		ac[8] = 56;
		ac[9] = 57;
		return ac;
	}

	@Override
	public final int getInputType() {
		// A numeric keyboard is shown.
		return InputType.TYPE_CLASS_NUMBER;
	}

}
