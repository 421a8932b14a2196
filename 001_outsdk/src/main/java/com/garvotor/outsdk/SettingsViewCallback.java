package com.garvotor.outsdk;

/**
 * Ends the settings manager's work once its floating icon is gone.
 */
public final class SettingsViewCallback implements SettingsCallback {
    final SettingsManager manager;

    public SettingsViewCallback(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDetached() {
        manager.release();
    }
}
