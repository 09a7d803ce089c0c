/*
 * Any other typed character is rejected; the text input type lets the keyboard offer letters,
 * though only x or X get through.
 */
package com.fentenix.oneclickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Keys of an ID number: digits and x. */
final class IdentifyKeyListener extends NumberKeyListener {
	IdentifyKeyListener(BaseUnbindCardActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789xX".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
