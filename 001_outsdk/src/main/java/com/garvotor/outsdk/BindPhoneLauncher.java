/*
 * Starts the phone-binding flow for a logged-in user. It resets the shared login fields in
 * AppState, fills them from the caller's values and then starts a login whose path depends on the
 * type parsed from the user name. Email and account logins pass a BindPhoneDoneCallback so the
 * bind overlay can follow; phone logins start a direct login with no callback.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.text.TextUtils;

public final class BindPhoneLauncher {
    Activity activity;

    public BindPhoneLauncher(Activity activity2) {
        this.activity = activity2;
    }

    public final void startBind(String userName, String account2, String nickname2, String email2, String userId, boolean autoVerify) {
        // Every field is cleared first, even when userId is empty and the method then returns
        // without starting anything.
        AppState.userName = null;
        AppState.loginType = -1;
        AppState.userId = null;
        AppState.account = null;
        AppState.nickname = null;
        AppState.verified = false;
        AppState.userPhone = null;
        AppState.email = null;
        if (!TextUtils.isEmpty(userId)) {
            // The parsed type is stored in AppState and also kept locally to choose the login
            // path. Types other than 1, 2 and 4 leave the state filled but start no login.
            int loginType = AppState.loginType = LoginTypeParser.parse(userName);
            AppState.userName = userName;
            if (TextUtils.isEmpty(userId)) {
                AppState.userId = null;
            } else {
                AppState.userId = userId;
            }
            if (!TextUtils.isEmpty(account2)) {
                AppState.setAccount(account2);
            }
            if (!TextUtils.isEmpty(nickname2)) {
                AppState.setNickname(nickname2);
            }
            if (!TextUtils.isEmpty(email2)) {
                AppState.setEmail(email2);
            }
            BindPhoneDoneCallback callback = new BindPhoneDoneCallback(this, autoVerify, userId);
            switch (loginType) {
                case 1:
                    // Type 1 stores the user name as the email and resets the SMS retry counter.
                    AppState.setEmail(userName);
                    AppState.smsRetry = 0;
                    AppState.startLogin(this.activity, userId, callback);
                    return;
                case 2:
                    // Type 2 stores the user name as the phone and resets the password retry
                    // counter instead.
                    AppState.setPhone(userName);
                    AppState.pwdRetry = 0;
                    AppState.startLoginDirect(this.activity, null);
                    return;
                case 4:
                    AppState.setAccount(userName);
                    AppState.smsRetry = 0;
                    AppState.startLogin(this.activity, userId, callback);
                    return;
                default:
                    return;
            }
        }
    }
}
