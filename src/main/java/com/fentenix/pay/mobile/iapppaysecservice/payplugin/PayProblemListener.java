/*
 * Handles the "payment ran into a problem" button of the dialog launchPay shows after a web pay
 * page is left. It forgets the order in flight and reports an event whose id depends on whether
 * mConfirmFrom is 0. It then ends the payment as failed (1002) with the order's pay id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.plat.MyApplication;

final class PayProblemListener implements DialogInterface.OnClickListener {
	
	final PayPluginListener callback;
    final String orderId;
    
    PayProblemListener(PayPluginListener callback, String orderId) {
        this.callback = callback;
        this.orderId = orderId;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	PayLauncher.resetState();
        Logger.log("alipay pay error, backGround pricing error!!");
        MyApplication app = MyApplication.getInstance();
        if(app.mConfirmFrom == 0){
			EventReporter.report("22341",null);
		}else{
			EventReporter.report("22441",null);
		}
        callback.onPayResult(1002,orderId,0);
	}

}
