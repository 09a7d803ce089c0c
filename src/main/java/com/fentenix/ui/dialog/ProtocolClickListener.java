/*
 * Handler for the agreement link: it reports event 24112 and builds an alert dialog titled as the
 * user agreement, with readAgreement's text as the message and a single neutral OK button.
 */
package com.fentenix.ui.dialog;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class ProtocolClickListener implements View.OnClickListener {
    final LoginFormView owner;

    ProtocolClickListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventReporter.report("24112", null);
        new PayAlertDialog.Builder(owner.context).setTitle("示例用户注册协议").setMessage(owner.readAgreement()).setNeutralButton("确定", new ProtocolOkListener(this)).create();
    }
}
