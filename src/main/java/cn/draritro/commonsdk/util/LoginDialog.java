/*
 * Builds a cancelable dialog with a vertical column of two buttons, QQ above WeChat, and lets
 * callers attach a separate click handler to each. Both buttons do nothing until a listener is set
 * through the setters.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Lets the player choose QQ or WeChat login; cancelable. */
public class LoginDialog extends Dialog {
    /**
     * Kept as fields so listeners can be attached after construction.
     */
    private final Button qqButton;
    private final Button wxButton;

    public LoginDialog(Activity activity) {
        super(activity);
        setTitle("选择登录方式");
        setCancelable(true);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        qqButton = new Button(activity);
        qqButton.setText("QQ登录");
        wxButton = new Button(activity);
        wxButton.setText("微信登录");
        layout.addView(qqButton);
        layout.addView(wxButton);
        setContentView(layout);
    }

    /**
     * Replaces any earlier listener. Clicking does not close the dialog by itself.
     */
    public void setQQLoginListener(View.OnClickListener listener) {
        qqButton.setOnClickListener(listener);
    }

    public void setWxLoginListener(View.OnClickListener listener) {
        wxButton.setOnClickListener(listener);
    }
}
