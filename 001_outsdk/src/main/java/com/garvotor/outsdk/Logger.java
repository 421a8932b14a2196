package com.garvotor.outsdk;

/**
 * Debug logging hooks. The calls carry no message, so each one does nothing.
 */
public final class Logger {

	private Logger() {
	}

	public static void debug() {
	}

	public static void log() {
	}

	public static void trace() {
	}

	public static void error() {
	}

	public static void d() {
	}

	public static void mark() {
	}

	public static void warn() {
	}

	public static void end() {
	}
}
