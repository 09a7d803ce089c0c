package com.fentenix.fastpay.exception;

import com.fentenix.fastpay.support.Logger;

/** Failure of the one-click protocol; every one is logged when it is made. */
public class PayException extends Exception {
	public PayException(String message) {
		super(message);
		Logger.error(getClass().getSimpleName(), message);
	}

	public PayException(Throwable cause) {
		super(cause);
		Logger.error(getClass().getSimpleName(), String.valueOf(cause));
	}
}
