/*
 * Timer task that posts MSG_TIMEOUT to the controller's handler unless isFinished reports the
 * controller done, then cancels and purges that controller's timer in either case.
 */
package com.unionpay.mobile.android.upviews;

import java.util.TimerTask;

final class TimerStopTask extends TimerTask {
	final PayViewController.TimerHolder holder;

	TimerStopTask(PayViewController.TimerHolder timerholder) {
		super();
		holder = timerholder;
	}

	@Override
	public final void run() {
		if (!PayViewController.isFinished(holder.outer))
			PayViewController.getHandler(holder.outer).sendEmptyMessage(PayViewController.MSG_TIMEOUT);
		PayViewController.getTimer(holder.outer).cancel();
		PayViewController.getTimer(holder.outer).purge();
	}
}
