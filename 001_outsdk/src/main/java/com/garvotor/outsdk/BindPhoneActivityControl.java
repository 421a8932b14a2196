/*
 * Hosts the phone-binding screen inside an activity that is driven through
 * ActivityControlInterface callbacks. onCreateControl builds a BindPhoneIntent from the launching
 * intent, creates the BindPhoneView and installs it as the content view, so mView stays null until
 * creation has run. Back presses go to the view first and reach the default handling only when the
 * view does not consume them.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

public final class BindPhoneActivityControl extends BaseActivityControl {
    private Activity activity;
    private EventReporter lifecycle;
    private Intent mIntent;
    private BindPhoneView mView;

    public BindPhoneActivityControl(ActivityControlInterface activityControl, Intent intent) {
        super(activityControl);
        // The control object must be the activity itself; otherwise the cast throws
        // ClassCastException.
        this.activity = (Activity) activityControl;
        this.mIntent = intent;
        this.lifecycle = EventReporter.getInstance();
    }

    @Override
    public final void onBackPressedControl() {
        // The base back handling runs only when handleBackPress returns false, meaning the view
        // did not handle the press.
        if (!this.mView.handleBackPress()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        // Orientation comes from the screen_orientation extra, which defaults to true when the
        // extra is absent.
        ScreenUtil.setScreenOrientation(this.mIntent.getBooleanExtra("screen_orientation", true), this.activity);
        // As an ARGB int, -1 is opaque white; it is painted behind the bind view.
        this.activity.getWindow().getDecorView().setBackgroundColor(-1);
        BindPhoneIntent intent = BindPhoneIntent.create(this.activity, this.mIntent);
        this.mView = new BindPhoneView(this.activity, intent);
        this.activity.setContentView(this.mView);
        this.mView.show();
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public final void onNewIntentControl(Intent intent) {
        super.onNewIntentControl(intent);
    }

    @Override
    public final void onPauseControl() {
        // Event tracking is paused before the base pause handling runs.
        this.lifecycle.pauseTracking();
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
    }

    @Override
    public final void onStartControl() {
        super.onStartControl();
    }

    @Override
    public final void onStopControl() {
        super.onStopControl();
    }
}
