/*
 * A single callback that reports a status code and its message.
 */
package com.fentenix.fastpay.task.query;

public interface StatusListener {
	void onResult(int code, String msg);
}
