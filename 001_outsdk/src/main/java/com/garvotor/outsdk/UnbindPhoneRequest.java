package com.garvotor.outsdk;

import android.app.Activity;

/**
 * Removes the phone bound to the session's account.
 */
public final class UnbindPhoneRequest extends PassportRequest {
    public UnbindPhoneRequest(Activity activity, String from) {
        super(activity, from, "CommonAccount.delAccountBind", "qt", "mobile");
    }
}
