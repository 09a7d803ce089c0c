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
		// Message 3 is sent only when the flag check is false. The cancel and purge below run
		// either way, so after one run nothing further is scheduled.
		if (!PayViewController.access$1300(holder.outer))
			PayViewController.access$1100(holder.outer).sendEmptyMessage(3);
		PayViewController.access$1400(holder.outer).cancel();
		PayViewController.access$1400(holder.outer).purge();
	}
}
