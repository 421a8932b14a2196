package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the forum screens in the host's container activity and keeps the forum session: its
 * cookies and the user info it was prepared with (dropped at each new login).
 */
public final class ActionDispatcher {
	public static String[] cookies;
	public static Object current;

	public static boolean isAvailable() {
		return current != null;
	}

	private static void open(Context context, Intent baseIntent, int functionCode, String key, String value) {
		Intent intent = (Intent) baseIntent.clone();
		intent.putExtra("function_code", functionCode);
		intent.putExtra(key, value);
		intent.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openBbs(Context context, Intent baseIntent, String pageUrl) {
		open(context, baseIntent, 9, "page_url", pageUrl);
	}

	public static void openBbsWithAction(Context context, Intent baseIntent, String postType, String snapPath) {
		Intent intent = (Intent) baseIntent.clone();
		intent.putExtra("post_type", postType);
		open(context, intent, 10, "snap_path", snapPath);
	}

	/** Shows the topic with this id. */
	public static void dispatch(Activity activity, Intent intent, String tid) {
		openBbs(activity, intent, "http://board.example/forum.php?mod=viewthread&tid=" + tid);
	}

	public static void dispatch(Activity activity, Intent intent, String action, String snapPath) {
		openBbsWithAction(activity, intent, action, snapPath);
	}
}
