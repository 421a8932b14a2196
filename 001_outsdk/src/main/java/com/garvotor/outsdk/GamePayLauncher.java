/*
 * Starts a pay order request. It stores the activity, intent and callback for PayOrderCallback to
 * read later, shows loading, then runs a PayOrderTask on the given URL.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

public class GamePayLauncher {
    PayOperationListener callback;
    static final String TAG = GamePayLauncher.class.getSimpleName();
    Activity activity;
    private Intent intent;

    public final void start(Activity activity, Intent intent,
            String payUrl, PayOperationListener callback) {
        this.activity = activity;
        this.intent = intent;
        this.callback = callback;
        // callback must be non-null, since it is used before the request starts.
        this.callback.showLoading("");
        new PayOrderTask(this.activity, this.intent).start(
                new PayOrderCallback(this, payUrl), payUrl);
    }
}
