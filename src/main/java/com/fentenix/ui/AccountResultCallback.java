/*
 * Relays an account result to the pay controller reached through the poll task's owner: code 0
 * continues the payment, and any other code exits it.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class AccountResultCallback implements IAccountCallback {
    final PrereadPollTask owner;

    AccountResultCallback(final PrereadPollTask owner) {
        this.owner = owner;
    }

    public final void onCallBack(final int errCode, final String errMsg) {
        if (errCode == 0) {
            this.owner.owner.continuePay();
            return;
        }
        this.owner.owner.exitPay();
    }
}
