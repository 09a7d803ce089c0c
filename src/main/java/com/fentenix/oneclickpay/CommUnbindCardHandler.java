package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Shows a one-click activity's progress dialog (id 3) and messages. */
final class CommUnbindCardHandler extends Handler {
	static final int SHOW_PROGRESS = 1;
	static final int HIDE_PROGRESS = 2;
	static final int TOAST = 3;

	private final CommUnbindCardActivity activity;

	CommUnbindCardHandler(CommUnbindCardActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		show(activity, msg);
	}

	@SuppressWarnings("deprecation")
	static void show(Activity activity, Message msg) {
		if (msg.what == HIDE_PROGRESS) {
			activity.dismissDialog(3); // also once the form is finishing: none of its dialogs stays over the pay hub
		} else if (activity.isFinishing()) {
			return;
		} else if (msg.what == SHOW_PROGRESS) {
			activity.showDialog(3);
		} else if (msg.what == TOAST) {
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
