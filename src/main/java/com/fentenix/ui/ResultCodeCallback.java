/*
 * Starts payment with code 1001 when the account result code is 0 or 2; any other code is ignored
 * and nothing further happens.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class ResultCodeCallback implements IAccountCallback {
    final PayDialogController activity;

    ResultCodeCallback(final PayDialogController activity) {
        this.activity = activity;
    }

    public final void onCallBack(final int resultCode, final String resultMessage) {
        switch (resultCode) {
            case 0:
            case 2: {
                this.activity.startPay(1001);
            }
        }
    }
}
