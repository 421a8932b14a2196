package com.garvotor.outsdk;

import android.text.TextUtils;

/**
 * An account of the login history: its name and what is kept for it, the MD5 password, "auto"
 * (the account app's account, logged in without a password) or "none" (no password kept).
 */
public final class AccountEntry {
	public final String name;
	public final String password;

	public AccountEntry(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public boolean isAuto() {
		return "auto".equals(password);
	}

	public boolean canAutoLogin() {
		return !TextUtils.isEmpty(password) && !"none".equals(password);
	}
}
