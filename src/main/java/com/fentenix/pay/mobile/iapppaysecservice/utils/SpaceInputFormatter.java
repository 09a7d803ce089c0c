/*
 * Keeps an EditText's text grouped in blocks of four, split by spaces, after every edit. The
 * constructor registers this watcher on its field. afterTextChanged strips the spaces, regroups
 * the text and writes it back only when the result differs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number or password field grouped in fours: "1234 5678 9". Watches the field it is made for.
 */
public final class SpaceInputFormatter implements TextWatcher {
	private final EditText input;
	/**
	 * True only while this watcher rewrites the text, so the nested callback that the replace
	 * triggers returns at once.
	 */
	private boolean formatting;

	public SpaceInputFormatter(EditText input) {
		this.input = input;
		input.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		if (formatting) {
			return;
		}
		String bare = text.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < bare.length(); i++) {
			// A space goes before every fourth character, so "123456789" becomes "1234 5678 9".
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(bare.charAt(i));
		}
		if (!grouped.toString().equals(text.toString())) {
			formatting = true;
			text.replace(0, text.length(), grouped);
			// After the whole text is replaced, the caret is put at the end.
			input.setSelection(text.length());
			formatting = false;
		}
	}
}
