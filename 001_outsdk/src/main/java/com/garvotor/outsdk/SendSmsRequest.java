package com.garvotor.outsdk;

import android.app.Activity;

/**
 * Asks the server to send an SMS code to a phone.
 */
public final class SendSmsRequest extends PassportRequest {
    public SendSmsRequest(Activity activity, String from) {
        super(activity, from, "CommonAccount.sendSmsCode", "mobile", "condition");
    }
}
