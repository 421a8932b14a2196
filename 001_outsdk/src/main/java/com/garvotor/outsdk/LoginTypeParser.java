package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

/**
 * Tells what kind of login name a text is, and reads phone numbers. Checks for the platform's
 * account app: the version of its account service, and whether a bind intent reaches it.
 */
public final class LoginTypeParser {
    private LoginTypeParser() {
    }

    /** The login type of a user name: 1 email, 2 phone number, 4 account name, -1 none. */
    public static int parse(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return -1;
        }
        if (userName.indexOf('@') > 0) {
            return 1;
        }
        return isPhoneNum(userName) ? 2 : 4;
    }

    public static boolean isPhoneNum(String text) {
        return !TextUtils.isEmpty(normalizePhoneNum(text));
    }

    public static boolean isDigits(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /**
     * The 11-digit mobile number the text holds, without the "+86" or "86" prefix, spaces and
     * dashes; "" when it holds none, null for null.
     */
    public static String normalizePhoneNum(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits.matches("1\\d{10}") ? digits : "";
    }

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
