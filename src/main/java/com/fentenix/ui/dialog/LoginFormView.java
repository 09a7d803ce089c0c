/*
 * Inflated login and register form with a username field, a password field and an extra row
 * holding a show-password box and an agreement box with its link text. mode 0 hides the extra row
 * and any other value shows it. The extra row's clicks go to PasswordVisibilityListener,
 * ProtocolClickListener and CheckboxToggleListener, which reach back into this view's
 * package-private fields. LoginDialog reads the form through the getters and hooks in its own
 * watcher and touch listener.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

import com.fentenix.ui.util.ResourceUtil;

public class LoginFormView extends RelativeLayout {
    static final String TAG = LoginFormView.class.getSimpleName();
    Context context;
    EditText passwordEdit;
    CheckedTextView protocolCheck;
    private NumberKeyListener keyListener;
    private int mode;
    private EditText usernameEdit;
    private RelativeLayout extraLayout;
    CheckedTextView showPwdCheck;
    private TextView protocolText;

    public LoginFormView(Context context, int mode2) {
        super(context, null);
        this.mode = 0;
        this.keyListener = new AlphaNumericKeyListener(this);
        this.context = context;
        this.mode = mode2;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "aipay_login_register_layout"), this);
        this.usernameEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "aiapy_name_et"));
        this.passwordEdit = (EditText) view.findViewById(ResourceUtil.getId(context, "aiapy_password_et"));
        this.extraLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "aipay_extra_checkbox"));
        this.showPwdCheck = (CheckedTextView) view.findViewById(ResourceUtil.getId(context, "aipay_showpwd_ctv"));
        this.protocolText = (TextView) view.findViewById(ResourceUtil.getId(context, "aipay_protol_tv"));
        this.protocolCheck = (CheckedTextView) view.findViewById(ResourceUtil.getId(context, "aipay_protol_cb"));
        // One AlphaNumericKeyListener instance serves both fields, so the name and the password
        // get the same key filtering.
        this.usernameEdit.setKeyListener(this.keyListener);
        this.passwordEdit.setKeyListener(this.keyListener);

        if (this.mode == 0) {
            extraLayout.setVisibility(GONE);
        } else {
            extraLayout.setVisibility(VISIBLE);
        }
        // The box starts unchecked, and each click flips it and sets the password field's
        // transformation from its new state.
        showPwdCheck.setChecked(false);
        showPwdCheck.setOnClickListener(new PasswordVisibilityListener(this));
        protocolText.setOnClickListener(new ProtocolClickListener(this));
        protocolCheck.setOnClickListener(new CheckboxToggleListener(this));
    }

    /**
     * Reads the asset aibei.txt as UTF-8 into a buffer sized by available(), for the agreement
     * dialog. Any exception is printed and the empty string is returned, and try-with-resources
     * closes the stream.
     */
    final String readAgreement() {
        String getstr = "";
        try (InputStream is = context.getResources().getAssets().open("aibei.txt")) {
            byte[] b = new byte[is.available()];
            is.read(b);
            getstr = EncodingUtils.getString(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getstr;
    }

    public final void addUsernameWatcher(TextWatcher w) {
        if (w != null) {
            usernameEdit.addTextChangedListener(w);
        }
    }

    public final void setPasswordTouchListener(View.OnTouchListener t) {
        if (t != null) {
            passwordEdit.setOnTouchListener(t);
        }
    }

    /**
     * The caret moves to the end of the new text. setText also fires any username watcher, so
     * LoginDialog's watcher clears the password here.
     */
    public final void setUsername(String name) {
        usernameEdit.setText(name);
        usernameEdit.setSelection(name.length());
    }

    public final boolean isProtocolChecked() {
        return protocolCheck.isChecked();
    }

    public final String getUsername() {
        return usernameEdit.getText().toString();
    }

    public final void setPassword(String password) {
        passwordEdit.setText(password);
    }

    public final String getPassword() {
        return passwordEdit.getText().toString();
    }
}
