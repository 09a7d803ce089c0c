/*
 * Handles a tap on one pay type. When the host adapter has a listener, it records the adapter's
 * charge flag and the order's pay type on the application singleton, reports an event chosen by
 * pay type, then passes the order to the listener. When no listener is set, the tap does nothing.
 */
package com.fentenix.ui.adapter;

import android.view.View;

import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.plat.MyApplication;

final class PayTypeClickListener implements View.OnClickListener {
	final PayTypeAdapter host;
	final OrderInfo payInfo;

	PayTypeClickListener(PayTypeAdapter adapter, OrderInfo order) {
		this.host = adapter;
		payInfo = order;
	}

	@Override
	public final void onClick(View v) {
		if (host.listener != null) {
			MyApplication.getInstance().mIsCharge = host.charge;
			MyApplication.getInstance().mCurPayType = payInfo.payType;
			// report the chosen pay type as an event id
			switch (payInfo.payType) {
			case 1:
			case 20:
				EventReporter.report("22300", null);
				break;
			case 2:
				EventReporter.report("22600", null);
				break;
			case 7:
				EventReporter.report("22200", null);
				break;
			case 8:
				EventReporter.report("22700", null);
				break;
			case 9:
			case 21:
				EventReporter.report("22400", null);
				break;
			case 15:
				EventReporter.report("22500", null);
				break;
			case 22:
				EventReporter.report("22100", null);
				break;
			default:
				break;
			}
			// The singleton fields above are written before this callback runs.
			host.listener.onPayTypeSelected(payInfo);
		}
	}
}
