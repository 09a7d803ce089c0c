/*
 * Builds its whole layout in code: a title, the input field, rows of digit keys, then a full-width
 * confirm button. Listener classes of the package reach the dialog's private state through the
 * static accessors. Callers bind a view and set the callback before calling show, because show
 * reads the bound view at that moment.
 */
package com.fentenix.fastpay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit keypad dialog for short secret codes (the card's security code). The field takes no soft
 * keyboard; keys 1 to 9 and 0 insert their digit at the caret. Confirm returns the text through
 * the callback.
 */
public final class InputDialog {
	public interface Callback {
		void onInputResult(String text);
	}

	String inputText;
	private final Dialog dialog;
	private final EditText inputField;
	/**
	 * Digit keys in creation order. Index i shows (i + 1) % 10, so indexes 0 to 8 hold 1 to 9 and
	 * index 9 holds 0.
	 */
	private final TextView[] keys = new TextView[10];
	private Callback callback;
	/**
	 * Optional; when it is null, show starts from empty text.
	 */
	private TextView boundView;

	public InputDialog(Activity activity, String title) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		root.addView(titleView);
		inputField = new EditText(activity);
		inputField.setShowSoftInputOnFocus(false);
		root.addView(inputField);
		// The listener at index i is wired to key i, so its position must follow the label order 1
		// to 9, then 0.
		View.OnClickListener[] inserts = { new InsertFirstKeyListener(this), new InsertSecondKeyListener(this),
				new InsertThirdKeyListener(this), new InsertFourthKeyListener(this), new InsertFifthKeyListener(this),
				new InsertSixthKeyListener(this), new InsertSeventhKeyListener(this), new InsertEighthKeyListener(this),
				new InsertNinthKeyListener(this), new InsertTenthKeyListener(this) };
		LinearLayout row = null;
		for (int i = 0; i < 10; i++) {
			// A new row starts at i = 0, 3, 6 and 9. That gives rows 1-3, 4-6 and 7-9, and a
			// fourth row holding only 0 until the function keys join it.
			if (i % 3 == 0) {
				row = new LinearLayout(activity);
				root.addView(row);
			}
			keys[i] = key(activity, row, String.valueOf((i + 1) % 10), inserts[i], false);
		}
		// row still refers to the fourth row, so delete and clear sit beside the 0 key and the
		// three share its width.
		key(activity, row, "删除", new BackspaceListener(this), true);
		key(activity, row, "清空", new ClearListener(this), true);
		// Confirm is added to root directly, so it takes a row of its own beneath the keypad.
		key(activity, root, "确定", new ConfirmInputListener(this), true);
		dialog.setContentView(root);
		// Replaces the dialog window's default background with the transparent one from
		// ButtonDrawables.
		dialog.getWindow().setBackgroundDrawable(ButtonDrawables.createTransparentBackground());
	}

	/**
	 * Each button gets zero width and weight 1, so all buttons in a row share its width equally.
	 * Function keys get the pressed-style background and digits get the input-style one.
	 */
	private static Button key(Activity activity, LinearLayout parent, String label, View.OnClickListener listener,
			boolean function) {
		Button key = new Button(activity);
		key.setText(label);
		key.setBackground(function ? ButtonDrawables.createPressedButtonBackground(activity)
				: ButtonDrawables.createInputButtonBackground(activity));
		key.setOnClickListener(listener);
		parent.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return key;
	}

	/** The view that shows the code; its text is the starting text when the dialog opens. */
	public void bindView(TextView view) {
		boundView = view;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void show() {
		// The field is reset from the bound view on every show, discarding whatever it held
		// before.
		inputField.setText(boundView == null ? "" : boundView.getText());
		// Puts the caret after the last character, so the first key presses append.
		inputField.setSelection(inputField.length());
		dialog.show();
	}

	/**
	 * Package-private static accessors; each reads from the dialog passed in.
	 */
	static EditText getInputField(InputDialog d) {
		return d.inputField;
	}

	static Editable getEditable(InputDialog d) {
		return d.inputField.getText();
	}

	static Dialog getDialog(InputDialog d) {
		return d.dialog;
	}

	static Callback getCallback(InputDialog d) {
		return d.callback;
	}

	static String getInputText(InputDialog d) {
		return d.inputText;
	}

	/**
	 * Key views by position: the First accessor returns the key labelled 1, and the Tenth returns
	 * the key labelled 0.
	 */
	static TextView getFirstKeyView(InputDialog d) {
		return d.keys[0];
	}

	static TextView getSecondKeyView(InputDialog d) {
		return d.keys[1];
	}

	static TextView getThirdKeyView(InputDialog d) {
		return d.keys[2];
	}

	static TextView getFourthKeyView(InputDialog d) {
		return d.keys[3];
	}

	static TextView getFifthKeyView(InputDialog d) {
		return d.keys[4];
	}

	static TextView getSixthKeyView(InputDialog d) {
		return d.keys[5];
	}

	static TextView getSeventhKeyView(InputDialog d) {
		return d.keys[6];
	}

	static TextView getEighthKeyView(InputDialog d) {
		return d.keys[7];
	}

	static TextView getNinthKeyView(InputDialog d) {
		return d.keys[8];
	}

	static TextView getTenthKeyView(InputDialog d) {
		return d.keys[9];
	}
}
