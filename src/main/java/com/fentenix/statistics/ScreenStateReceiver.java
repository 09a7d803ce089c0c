/*
 * Receives screen broadcasts and records a pause time on TracerFacade when the screen turns off
 * and a resume time when it turns on; any other action is ignored.
 */
package com.fentenix.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String intentAction = intent.getAction();

		if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
			TracerFacade.savePauseTime();
		} else if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
			TracerFacade.saveResumeTime();
		}
	}
}
