/*
 * Wraps an Intent and keeps the phone-binding flow's settings as extras on it, so each getter
 * returns whatever create or a setter last put there. create fills the extras from the device's
 * SIM state and the static login data in AppState, and the step states read them back through the
 * getters. Several getters are aliases over the same extra. When an extra is missing, auto-verify
 * and modify-bind default to true, but sim-ok defaults to false.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

public final class BindPhoneIntent {
    public Intent intent;

    /** The client credential the passport requests are signed for: the game's app key. */
    public String token;

    private BindPhoneIntent(Intent intent) {
        this.intent = intent;
    }

    public static BindPhoneIntent create(Activity activity, Intent oldIntent) {
        // The passed intent is wrapped, not copied, so every extra written here also appears on
        // the caller's intent.
        BindPhoneIntent newIntent = new BindPhoneIntent(oldIntent);
        newIntent.token = AppInfo.getAppKey(activity);
        // SIM state 5 is SIM_STATE_READY
        if (((TelephonyManager) activity.getSystemService("phone")).getSimState() != 5) {
            // Any SIM state other than ready turns off both auto verification and the sim-ok flag.
            newIntent.setAutoVerify(false);
            newIntent.setSimOk(false);
        } else {
            newIntent.setSimOk(true);
            newIntent.setAutoVerify(true);
        }
        newIntent.intent.putExtra("qihoo_user_id", AppState.userId);
        String currentPhone = AppState.userPhone;
        if (AppState.loginType != 2) {
            currentPhone = AppState.userName;
        } else if (!TextUtils.isEmpty(AppState.nickname)) {
            currentPhone = AppState.nickname;
        } else if (!(TextUtils.isEmpty(AppState.account) || AppState.account.startsWith("360U"))) {
            currentPhone = AppState.account;
        } else if (!TextUtils.isEmpty(AppState.email)) {
            currentPhone = AppState.email;
        } else if (TextUtils.isEmpty(AppState.userPhone)) {
            currentPhone = null;
        }
        Logger.debug("showNameWhichNotPhone=" + currentPhone);
        newIntent.intent.putExtra("bpi_show_name", currentPhone);
        Logger.debug("userPhone=" + AppState.userPhone);
        // With no phone on record, the flow binds a new number and the current phone is null.
        // Otherwise it modifies the existing binding and stores that phone.
        if (TextUtils.isEmpty(AppState.userPhone)) {
            newIntent.setModifyBind(false);
            newIntent.setCurrentPhone(null);
        } else {
            newIntent.setModifyBind(true);
            newIntent.setCurrentPhone(AppState.userPhone);
        }
        return newIntent;
    }

    public final String getCurrentPhone() {
        return intent.getStringExtra("bpi_curr_phone_num");
    }

    public final void setCurrentPhone(String currentPhone) {
        intent.putExtra("bpi_curr_phone_num", currentPhone);
    }

    public final String getNewPhone() {
        return intent.getStringExtra("bpi_new_phone_num");
    }

    public final boolean isAutoVerify() {
        // A missing extra reads as true, so an intent not built by create asks for auto
        // verification.
        return intent.getBooleanExtra("bpi_is_auto_verify", true);
    }

    public final void setAutoVerify(boolean isAutoVerfiy) {
        intent.putExtra("bpi_is_auto_verify", isAutoVerfiy);
    }

    private void setModifyBind(boolean isBound) {
        intent.putExtra("bpi_is_modify_bind", isBound);
    }

    public final boolean isModifyBind() {
        return intent.getBooleanExtra("bpi_is_modify_bind", true);
    }

    private void setSimOk(boolean isOk) {
        intent.putExtra("bpi_is_sim_ok", isOk);
    }

    public final String getShowName() {
        return intent.getStringExtra("bpi_show_name");
    }

    public final void setSmsCode(String smsCode) {
        intent.putExtra("bpi_sms_code", smsCode);
    }

    public final String getUserId() {
        // create writes this extra from AppState.userId.
        return intent.getStringExtra("qihoo_user_id");
    }

    // The names other files call, each pointed at the member that holds it.
    public final boolean isModifyMode() { return isModifyBind(); }

    /**
     * The show name may be a nickname, account, email or phone, not only a user name.
     */
    public final String getUserName() { return getShowName(); }

    /**
     * getBoundPhoneNum and getOldPhone both read the same current-phone extra.
     */
    public final String getBoundPhoneNum() { return getCurrentPhone(); }

    public final String getOldPhone() { return getCurrentPhone(); }

    /**
     * Reads bpi_new_phone_num, which create never writes.
     */
    public final String getPhoneNum() { return getNewPhone(); }

    /**
     * Writes the current-phone extra, not the new-phone one.
     */
    public final void setPhone(String phone) { setCurrentPhone(phone); }

    /** True while the SIM can receive the code by SMS (set by create). */
    public final boolean isSimOk() { return intent.getBooleanExtra("bpi_is_sim_ok", false); }

    /** The user's login session (the Q/T cookie) that bind and unbind act for. */
    public final String getSessionToken() { return AppState.getQt(); }

    /** Takes the bound phone from the refreshed user info. */
    public final void setUserData(JSONObject user) {
        // optString returns an empty string for a missing key, so an absent phone and an empty
        // phone both clear the current phone to null.
        String phone = user.optString("loginphone");
        setCurrentPhone(TextUtils.isEmpty(phone) ? null : phone);
    }
}
