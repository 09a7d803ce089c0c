/*
 * Base activity that notifies TracerFacade at two lifecycle points and adds
 * FLAG_ACTIVITY_NO_USER_ACTION to intents started through its two overridden start methods.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.statistics.TracerFacade;

public class FenteNixBaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		TracerFacade.onPause();
	}//end func

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		TracerFacade.onResume();
	}//end func

	@Override
	public void startActivity(Intent intent) {
		// The flag stops onUserLeaveHint from firing on this activity when it launches another
		// screen, so such launches do not call TracerFacade.onResume.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		super.startActivity(intent);
	}//end func

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		super.startActivityForResult(intent, requestCode);
	}//end func
}//end class
