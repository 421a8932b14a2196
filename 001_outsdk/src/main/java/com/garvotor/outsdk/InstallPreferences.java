package com.garvotor.outsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: remembered users and sessions, try accounts and the install prompt.
 */
public final class InstallPreferences {

	private static final String NAME = "outsdk_prefs";

	private InstallPreferences() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** The stored text, or "" when none is stored. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** The remembered user names, "|"-separated, the most recent last. */
	public static String getUserNames(Context context) {
		return getString(context, "user_names");
	}

	public static void saveUserNames(Context context, String names) {
		putString(context, "user_names", names);
	}

	public static String getSessions(Context context) {
		return getString(context, "sessions");
	}

	public static void saveSessions(Context context, String sessions) {
		putString(context, "sessions", sessions);
	}

	public static boolean isNotAskAgain(Context context) {
		return prefs(context).getBoolean("not_ask_again", false);
	}

	/** Whether not to ask again about the update to this version. */
	public static boolean isNotAskAgain(Context context, int version) {
		return prefs(context).getBoolean("not_ask_again_" + version, false);
	}

	public static void saveNotAskAgain(Context context, boolean notAskAgain) {
		prefs(context).edit().putBoolean("not_ask_again", notAskAgain).commit();
	}

	public static void saveNotAskAgain(Context context, boolean notAskAgain, int version) {
		prefs(context).edit().putBoolean("not_ask_again_" + version, notAskAgain).commit();
	}

	public static boolean isExperienceEnabled(Context context) {
		return prefs(context).getBoolean("experience", true);
	}

	public static void saveExperienceChecked(Context context, boolean checked) {
		prefs(context).edit().putBoolean("experience", checked).commit();
	}
}
