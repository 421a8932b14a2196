package com.garvotor.outsdk;

import android.util.Base64;

import java.net.URLEncoder;

/**
 * Encrypts and URL-encodes the passport request parameters.
 */
public final class ParamEncoder {

	private ParamEncoder() {
	}

	/** DES with the given key, as Base64; null when it cannot be encrypted. */
	public static String encrypt(String text, String key) {
		try {
			byte[] data = DesCrypto.encrypt(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
			return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** URL-encodes the text; "" for null. */
	public static String encode(String text) {
		try {
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
