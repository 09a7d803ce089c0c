/*
 * Three outcomes of a pay: success, failure with a code and message, or cancel.
 */
package com.fentenix.fastpay.task.query;

public interface PayResultListener {
	void onSuccess();

	void onFailure(int code, String msg);

	void onCancel();
}
