package com.garvotor.outsdk;

/**
 * Told by the floating settings icon when it has been taken off the screen.
 */
public interface SettingsCallback {
    void onDetached();
}
