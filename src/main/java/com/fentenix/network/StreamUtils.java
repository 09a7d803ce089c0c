package com.fentenix.network;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
	/** Closes the stream, if any, ignoring a failure to close. */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}
}
