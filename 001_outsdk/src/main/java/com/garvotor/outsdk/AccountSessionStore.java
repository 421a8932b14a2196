package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Records the qid of the account that has just logged in, as the session's user id in AppState.
 */
public final class AccountSessionStore {
	private static final AccountSessionStore instance = new AccountSessionStore();

	public static AccountSessionStore getInstance(Activity activity, Intent intent) {
		return instance;
	}

	public void setQid(String qid) {
		AppState.userId = qid;
	}
}
