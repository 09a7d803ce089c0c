/*
 * Holds everything needed to launch an order, so the launch can wait behind an ActionCallback such
 * as a dialog button; execute passes the stored values unchanged to PayLauncher.launchOrder.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.ui.widget.ActionCallback;

final class PayProcessStarter implements ActionCallback{

	final Activity activity;
	final boolean needsConfirm;
	final int payType;
	final FeeInfo payParams;
	final int code;
	final Handler handler;
	final OrderInfo payContext;
	final String[] args;

	PayProcessStarter(OrderInfo payContext, Activity activity, boolean needsConfirm, int payType, FeeInfo payParams,
			int code, Handler handler, String[] args) {
		this.payContext = payContext;
		this.activity = activity;
		this.needsConfirm = needsConfirm;
		this.payType = payType;
		this.payParams = payParams;
		this.code = code;
		this.handler = handler;
		this.args = args;
	}

	@Override
	public final void execute() {
		// The event check reads payType from the order object, not the separate payType field
		// handed to launchOrder, so the two may differ. Only order type 15 reports an event before
		// the launch.
		if(15 == payContext.payType)
			EventReporter.report("22502",null);
		PayLauncher.launchOrder(activity, needsConfirm, payType,
				payContext, payParams, code, handler,args);
	
	}
}
