package com.fentenix.fastpay.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

/**
 * Countdown on the get-SMS-code button: while it runs the button is disabled and shows the seconds
 * left, a tick a second from the start; at the end it shows its own text again and is enabled.
 */
public class SmsCountdown implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button button;
	private CharSequence label;
	private int secondsLeft;
	private long nextTick;

	public void init(Context context, Button button) {
		this.button = button;
		this.label = button.getText();
	}

	public void start(int seconds) {
		handler.removeCallbacks(this);
		secondsLeft = seconds + 1;
		nextTick = SystemClock.uptimeMillis();
		run();
	}

	public void stop() {
		handler.removeCallbacks(this);
		secondsLeft = 0;
		button.setText(label);
		button.setEnabled(true);
	}

	@Override
	public void run() {
		if (--secondsLeft <= 0) {
			stop();
			return;
		}
		button.setEnabled(false);
		button.setText(secondsLeft + "秒后重新获取");
		nextTick += 1000;
		handler.postAtTime(this, nextTick);
	}
}
