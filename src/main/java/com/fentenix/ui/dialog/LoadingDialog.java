/*
 * Progress dialog that the user cannot cancel, showing a custom layout with one message line.
 * setMessage and setMessageText only store the text; show then installs the layout and writes the
 * stored text, or the ebpay_paying string when the stored text is null or empty.
 */
package com.fentenix.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class LoadingDialog extends ProgressDialog {
    String message;

    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "ebpay_prompt_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void setMessageText(String message) {
        this.message = message;
    }

    @Override
    public final void dismiss() {
        // Any exception from the framework dismiss is printed and not passed on to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setMessage(CharSequence message) {
        this.message = message.toString();
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is set after super.show, and this runs even when that call threw.
        setContentView(ResourceUtil.getLayout(getContext(), "aipay_loading_dialog"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "dialog_msg"))).setText(TextUtils.isEmpty(this.message) ? ResourceUtil.getString(getContext(), "ebpay_paying") : this.message);
    }
}
