/*
 * Shows the phone-binding view as a window added through the application's WindowManager, not as
 * an activity's content. The constructor builds a BindPhoneIntent for function code 21 and the
 * given user, creates the BindPhoneView and wires an OverlayBindListener. show and hide add and
 * remove that view, and OverlayWatchdog calls them as the foreground task changes.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class BindPhoneOverlay {
    private Activity activity;
    ActivityManager activityManager;
    BindPhoneView bindView;
    private WindowManager.LayoutParams layoutParams;
    String packageName;
    /**
     * True while the view may be added. The constructor and hide set it and show clears it, so
     * repeated show calls add the view only once between hides.
     */
    private boolean shown;
    private WindowManager windowManager;
    OverlayWatchdog watchdog;

    public BindPhoneOverlay(Activity activity2, String userId) {
        this.shown = false;
        this.activity = activity2;
        this.packageName = this.activity.getPackageName();
        this.activityManager = (ActivityManager) this.activity.getSystemService("activity");
        this.watchdog = new OverlayWatchdog(this);
        this.windowManager = (WindowManager) this.activity.getApplicationContext().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = 2003;
        this.layoutParams.gravity = 17;
        this.layoutParams.format = -1;
        Bundle bundle = new Bundle();
        bundle.putString("qihoo_user_id", userId);
        bundle.putInt("function_code", 21);
        // The bundle travels on an intent aimed at this activity's class. callback_id is removed,
        // and BindPhoneIntent.create then writes its extras onto this same intent.
        Intent intent = new Intent(this.activity, this.activity.getClass());
        intent.removeExtra("callback_id");
        intent.putExtras(bundle);
        BindPhoneIntent phoneIntent = BindPhoneIntent.create(this.activity, intent);
        this.bindView = new BindPhoneView(this.activity, phoneIntent);
        this.bindView.setListener(new OverlayBindListener(this));
        this.shown = true;
    }

    final void show() {
        if (this.windowManager != null && this.layoutParams != null && this.bindView != null && this.shown) {
            this.windowManager.addView(this.bindView, this.layoutParams);
            this.shown = false;
        }
    }

    final void hide() {
        // removeView is called only while the view is attached, so hide can run repeatedly, for
        // example on every watchdog tick.
        if (this.bindView != null && this.bindView.getParent() != null) {
            this.windowManager.removeView(this.bindView);
        }
        this.shown = true;
    }
}
