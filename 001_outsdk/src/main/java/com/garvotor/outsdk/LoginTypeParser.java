package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Checks for the platform's account app: the version of its account service, and whether a bind
 * intent reaches the expected service of that app.
 */
public final class LoginTypeParser {

	/** The account app's version code, or -1 when it is not installed. */
	public static int getAppStoreServiceVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(ServiceNameResolver.ACCOUNT_PACKAGE, 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	/** True when the intent resolves to the service class expected, in package pkg. */
	public static boolean verify(Activity activity, Intent intent, String pkg, String expected) {
		ResolveInfo info = activity.getPackageManager().resolveService(intent, 0);
		return info != null && info.serviceInfo != null && pkg.equals(info.serviceInfo.packageName)
				&& expected.equals(info.serviceInfo.name);
	}
}
