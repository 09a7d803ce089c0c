package com.fentenix.fastpay.task.callback;

/** Result of one one-click command, on the main thread. */
public interface TaskCallback {
	void onError(int code, String msg);

	void onSuccess(Object response);
}
