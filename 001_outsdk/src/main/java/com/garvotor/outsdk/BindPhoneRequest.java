package com.garvotor.outsdk;

import android.app.Activity;

/**
 * Binds a phone to the session's account with the SMS code sent to it.
 */
public final class BindPhoneRequest extends PassportRequest {
    public BindPhoneRequest(Activity activity, String from) {
        super(activity, from, "CommonAccount.accountBind", "qt", "mobile", "smscode");
    }
}
