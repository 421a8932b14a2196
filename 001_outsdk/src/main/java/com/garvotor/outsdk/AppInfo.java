package com.garvotor.outsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The host game's identity: its app key and channel (meta-data "app_key" and "channel" of the
 * application in its manifest), the device id and the SDK version.
 */
public final class AppInfo {

	private static final String VERSION = "1.0";

	private AppInfo() {
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "app_key");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "channel");
	}

	/** The phone's IMEI, or the Android id where it cannot be read. */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			// no permission: fall back to the Android id
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersion() {
		return VERSION;
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}
}
