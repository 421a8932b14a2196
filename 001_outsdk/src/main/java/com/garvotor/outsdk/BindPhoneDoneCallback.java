package com.garvotor.outsdk;

/**
 * Runs once login finishes. When auto-verify is on, it opens the bind-phone overlay and starts
 * watching the foreground app.
 */
final class BindPhoneDoneCallback implements DoneCallback {
    final boolean autoVerify;
    final BindPhoneLauncher launcher;
    final String userId;

    BindPhoneDoneCallback(BindPhoneLauncher launcher2, boolean autoVerify2, String userId2) {
        this.launcher = launcher2;
        this.autoVerify = autoVerify2;
        this.userId = userId2;
    }

    @Override
    public final void onDone() {
        if (this.autoVerify) {
            BindPhoneOverlay overlay = new BindPhoneOverlay(this.launcher.activity, this.userId);
            overlay.show();
            // The watchdog's first check comes one second later and then repeats.
            overlay.bindView.show();
            overlay.watchdog.scheduleCheck();
        }
    }
}
