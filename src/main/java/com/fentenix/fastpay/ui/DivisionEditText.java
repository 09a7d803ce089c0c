/*
 * Shows an edit field's text in groups of four characters, re-inserting the spaces whenever the
 * drawn text changes.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

public class DivisionEditText
        extends EditText {
    private String lastText;

    @Override
    protected void onDraw(Canvas canvas) {
        // lastText keeps the space-free form, so the spaced text set below strips back to the same
        // value on the next draw and is not reformatted again. For example, 12345678 becomes "1234
        // 5678 ", with a trailing space.
        String text = getText().toString().replace(" ", "");
        if (!text.equals(this.lastText)) {
            this.lastText = text;
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < text.length()) {
                sb.append(text.charAt(i));
                int i2 = i + 1;
                if (i2 != 0 && i2 % 4 == 0) {
                    sb.append(" ");
                }
                i = i2;
            }
            setText(sb);
        }
        super.onDraw(canvas);
    }

    public DivisionEditText(Context context) {
        super(context);
    }
}
