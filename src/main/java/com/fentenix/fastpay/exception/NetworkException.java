/*
 * PayException subtype built from a message or a cause, logged under NetworkException.
 */
package com.fentenix.fastpay.exception;

public class NetworkException extends PayException {
	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
