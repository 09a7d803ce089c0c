/*
 * PayException subtype; creating one logs its message tagged CommandException.
 */
package com.fentenix.fastpay.exception;

public class CommandException extends PayException {
	public CommandException(String message) {
		super(message);
	}
}
