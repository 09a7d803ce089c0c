/*
 * Restricts a PayCardView input field to a fixed set of 37 characters: NumberKeyListener drops any
 * entered character not returned by getAcceptedChars, while getInputType asks for a text keyboard.
 */
package com.fentenix.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 数字、空格和小写字母输入键盘监听
 * 
 */
final class AlphaNumericKeyListener extends NumberKeyListener {

	final PayCardView owner;

	AlphaNumericKeyListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	protected final char[] getAcceptedChars() {
		// Built anew on each call from three ascending runs of codes, of ten, one and twenty-six
		// entries.
		char ac[] = new char[37];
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
		ac[10] = 32;
		ac[11] = 97;
		ac[12] = 98;
		ac[13] = 99;
		ac[14] = 100;
		ac[15] = 101;
		ac[16] = 102;
		ac[17] = 103;
		ac[18] = 104;
		ac[19] = 105;
		ac[20] = 106;
		ac[21] = 107;
		ac[22] = 108;
		ac[23] = 109;
		ac[24] = 110;
		ac[25] = 111;
		ac[26] = 112;
		ac[27] = 113;
		ac[28] = 114;
		ac[29] = 115;
		ac[30] = 116;
		ac[31] = 117;
		ac[32] = 118;
		ac[33] = 119;
		ac[34] = 120;
		ac[35] = 121;
		ac[36] = 122;
		return ac;
	}

	@Override
	public final int getInputType() {
		// A letter keyboard is shown.
		return InputType.TYPE_CLASS_TEXT;
	}

}
