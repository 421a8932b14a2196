package com.garvotor.outsdk;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user's session: who is logged in and the cookies of the account server.
 */
public final class AppState {

	/** The logged-in user's id (qid). */
	public static String userId;
	public static String userName;
	public static String userPhone;
	public static String nickname;
	public static String account;
	public static String email;
	/** The login type parsed from the user name; -1 when none. */
	public static int loginType = -1;
	public static boolean verified;
	public static int smsRetry;
	public static int pwdRetry;
	public static boolean bindStateChanged;
	public static Object current;

	/** name=value entries, by cookie name. */
	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	private AppState() {
	}

	public static void setAccount(String value) {
		account = value;
	}

	public static void setEmail(String value) {
		email = value;
	}

	public static void setNickname(String value) {
		nickname = value;
	}

	public static void setPhone(String value) {
		userPhone = value;
	}

	public static void setBindPhone(String value) {
		userPhone = value;
	}

	public static synchronized String[] getCookies() {
		return cookies.values().toArray(new String[0]);
	}

	/** Keeps the given name=value cookies; those already kept under other names stay. */
	public static synchronized void setCookies(String[] values) {
		if (values == null) {
			return;
		}
		for (String value : values) {
			if (!TextUtils.isEmpty(value) && value.indexOf('=') > 0) {
				cookies.put(value.substring(0, value.indexOf('=')).trim(), value.trim());
			}
		}
	}

	/** The cookies joined with ";". */
	public static String getCookie() {
		return TextUtils.join(";", getCookies());
	}

	/** The login cookies Q and T as "Q=..;T=..", or "" when they are not both kept. */
	public static synchronized String getQt() {
		String q = cookies.get("Q");
		String t = cookies.get("T");
		return q == null || t == null ? "" : q + ";" + t;
	}

	/** Logs the user in by id and calls back once the state is filled. */
	public static void startLogin(Activity activity, String id, DoneCallback callback) {
		userId = id;
		done(callback);
	}

	public static void startLoginDirect(Activity activity, DoneCallback callback) {
		done(callback);
	}

	/** Refreshes the login of the account with this id and calls back. */
	public static void refreshLogin(Activity activity, String id, DoneCallback callback) {
		userId = id;
		done(callback);
	}

	private static void done(DoneCallback callback) {
		if (callback != null) {
			callback.onDone();
		}
	}
}
