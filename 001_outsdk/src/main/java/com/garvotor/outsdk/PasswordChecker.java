/*
 * Compares each adjacent pair of characters by code difference; the password is weak when every
 * step is 0, every step is +1, or every step is -1.
 */
package com.garvotor.outsdk;

/**
 * 弱密码判断：全部为同一字符，或为连续递增/递减的字符序列（如123456、abcdef、654321）
 */
public final class PasswordChecker {

	private PasswordChecker() {
	}

	public static boolean isWeak(String password) {
		// Null, empty and one-character passwords count as weak.
		if (password == null || password.length() < 2) {
			return true;
		}
		boolean same = true;
		boolean ascending = true;
		boolean descending = true;
		for (int i = 1; i < password.length(); i++) {
			int step = password.charAt(i) - password.charAt(i - 1);
			same &= step == 0;
			ascending &= step == 1;
			descending &= step == -1;
		}
		return same || ascending || descending;
	}
}
