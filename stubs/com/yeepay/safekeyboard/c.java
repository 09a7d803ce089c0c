/*
 * Stand-in for the Yeepay safe keyboard (outside code, not had here): a dialog with a masked field
 * and a digit keypad; OK hands the typed password to the listener and closes.
 */
package com.yeepay.safekeyboard;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class c extends Dialog implements View.OnClickListener {
    private final EditText field;
    private d listener;

    /** hasText: the caller's field already holds a password; it is typed anew here. */
    public c(Context context, boolean hasText) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setShowSoftInputOnFocus(false);
        root.addView(field);
        LinearLayout row = null;
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定"};
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                root.addView(row);
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            key.setOnClickListener(this);
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    public void a(d listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        String key = ((Button) view).getText().toString();
        String text = field.getText().toString();
        if ("确定".equals(key)) {
            if (listener != null) {
                listener.a(text, text.length());
            }
            dismiss();
        } else if ("删除".equals(key)) {
            field.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
        } else {
            field.append(key);
        }
    }
}
