package com.garvotor.outsdk;

/**
 * Looks up the display text of a string id.
 */
public final class StringResolver {

	private StringResolver() {
	}

	public static String getString(StringIds id) {
		return id == null ? "" : id.text;
	}

	public static String get(StringIds id) {
		return getString(id);
	}

	public static String resolve(StringIds id) {
		return getString(id);
	}
}
