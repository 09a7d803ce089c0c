/*
 * Stand-in for the Sauron Software "Java Base64" library (it.sauronsoftware.base64), which no package registry
 * reached here serves: the two calls the code makes, text to Base64 and back, in UTF-8.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public final class Base64 {
	public static String encode(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Throws an unchecked exception for text that is not Base64. */
	public static String decode(String text) {
		return new String(java.util.Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
