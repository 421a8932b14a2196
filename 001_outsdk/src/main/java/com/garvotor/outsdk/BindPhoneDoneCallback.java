/*
 * BindPhoneLauncher passes this as the completion callback to AppState.startLogin. When auto
 * verification was requested, it opens a BindPhoneOverlay on the launcher's activity.
 */
package com.garvotor.outsdk;

final class BindPhoneDoneCallback implements DoneCallback {
    final boolean autoVerify;
    final BindPhoneLauncher launcher;
    final String userId;

    BindPhoneDoneCallback(BindPhoneLauncher launcher, boolean autoVerify, String userId) {
        this.launcher = launcher;
        this.autoVerify = autoVerify;
        this.userId = userId;
    }

    @Override
    public final void onDone() {
        if (this.autoVerify) {
            BindPhoneOverlay overlay = new BindPhoneOverlay(this.launcher.activity, this.userId);
            overlay.show();
            // The overlay view is added to the window first. Then the bind flow starts, and the
            // watchdog begins polling the foreground task.
            overlay.bindView.show();
            overlay.watchdog.scheduleCheck();
        }
    }
}
