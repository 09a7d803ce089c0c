/*
 * Wraps another PayPluginListener so that each pay result first updates shared state and is then
 * forwarded with the same code, order number and balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;

final class BalanceCallback implements PayPluginListener {
    final PayPluginListener callback;
    final boolean fromRecharge;

    BalanceCallback(boolean fromRecharge, PayPluginListener callback) {
        this.fromRecharge = fromRecharge;
        this.callback = callback;
    }

    @Override
    public final void onPayResult(int code, String orderNo, int balance) {
        // Codes 1003, 1002 and 10032 keep the order number; any other code blanks it. For example,
        // code 1004 with fromRecharge false leaves sOrderNo as an empty string, and recharge flows
        // never touch it.
        if(code == 1003 || 
        		code == 1002 || code == 10032)
        {
        	if(!fromRecharge)
        		PayController.sOrderNo = orderNo;
        }
        else if(!fromRecharge)
        	PayController.sOrderNo = "";
        // A zero balance leaves the cached account balance as it was.
        if (balance != 0){
        	IpayAccountApi.getInstance().mBalance = balance;
        }
        this.callback.onPayResult(code, orderNo, balance);
    }
}
