package com.umeng.common;

/**
 * Stand-in for the analytics library's log helper: hands on to android.util.Log.
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
