package com.garvotor.outsdk;

import java.security.MessageDigest;

public final class Md5Util {

	private Md5Util() {
	}

	/** The lower-case hex MD5 of the UTF-8 text; null for null and empty for empty. */
	public static String md5(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
