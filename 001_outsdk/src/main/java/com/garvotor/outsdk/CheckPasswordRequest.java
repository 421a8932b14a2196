package com.garvotor.outsdk;

import android.app.Activity;

/**
 * Checks the account's password (the md5 of it).
 */
public final class CheckPasswordRequest extends PassportRequest {
    public CheckPasswordRequest(Activity activity, String from) {
        super(activity, from, "UserIntf.login", "username", "password");
    }
}
