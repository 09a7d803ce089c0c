package com.fentenix.pay.mobile.response;

import android.net.ParseException;

/**
 * A reply that does not parse (no text, no Body on success, a missing list). It is a ParseException, so the
 * request managers' handling of unparsable replies takes it.
 */
public class ResponseException extends ParseException {
	public ResponseException(String message) {
		super(message);
	}
}
