/*
 * Closes any Closeable, doing nothing for null and swallowing whatever exception close throws.
 */
package com.garvotor.outsdk;

import java.io.Closeable;

public final class StreamUtils {

	private StreamUtils() {
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// nothing to do
		}
	}
}
