package com.garvotor.outsdk;

/**
 * Turns the device id into the "mid" sent to the servers.
 */
public final class MidEncoder {

	private MidEncoder() {
	}

	public static String encode(String imei) {
		return Md5Util.md5(imei == null ? "" : imei);
	}
}
