/*
 * PayException subtype; creating one logs its message tagged ResponseException.
 */
package com.fentenix.fastpay.exception;

public class ResponseException extends PayException {
	public ResponseException(String message) {
		super(message);
	}
}
