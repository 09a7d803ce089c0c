/*
 * PayException subtype; creating one logs its message tagged ServerException.
 */
package com.fentenix.fastpay.exception;

public class ServerException extends PayException {
	public ServerException(String message) {
		super(message);
	}
}
