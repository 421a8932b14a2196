package com.garvotor.outsdk;

/**
 * Debug logging hooks. This build drops the messages, so each call does nothing.
 */
public final class Logger {

	private Logger() {
	}

	public static void debug(String message) {
	}

	public static void error(String message) {
	}
}
