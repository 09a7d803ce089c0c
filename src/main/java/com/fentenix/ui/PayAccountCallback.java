/*
 * Routes account results like AccountResultCallback, but on code 0 it first reports event 12600
 * with the user ID and then continues payment; any other code exits payment.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

import java.util.HashMap;

final class PayAccountCallback implements IAccountCallback {
    final PrereadPollTask owner;

    PayAccountCallback(final PrereadPollTask owner) {
        this.owner = owner;
    }

    public final void onCallBack(final int errCode, final String errMsg) {
        if (errCode == 0) {
            final HashMap<String, String> property = new HashMap<String, String>();
            // Concatenating with an empty string turns the numeric user ID into the String that
            // the property map requires.
            property.put("msg", "" + IpayAccountApi.getInstance().mUserID);
            EventReporter.report("12600", property);
            this.owner.owner.continuePay();
            return;
        }
        this.owner.owner.exitPay();
    }
}
