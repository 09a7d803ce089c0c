/*
 * Other characters are rejected, and the phone input type asks for a dialer-style keyboard.
 */
package com.fentenix.oneclickpay;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Keys of a phone number: digits. */
final class PhoneKeyListener extends NumberKeyListener {
	PhoneKeyListener(BaseUnbindCardActivity activity) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
