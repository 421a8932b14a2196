package com.garvotor.outsdk;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.garvotor.outsdk.settings.SettingsView;

import java.lang.ref.WeakReference;

/**
 * The floating settings menu's manager, one for the process (SettingsDispatcher fills it). It ends
 * the menu when the host is torn down or the user confirms closing it.
 */
public class SettingsManager {
    public static SettingsManager instance;

    public Context context;

    public SettingsView settingsView;

    /** The context the icon watches; the monitor runs while it is set. */
    public WeakReference<Context> contextRef;

    public Thread monitorThread;

    public BroadcastReceiver receiver;

    /**
     * Removes the floating icon; its detach ends the rest through SettingsViewCallback.
     */
    public void onFinish() {
        if (settingsView != null) {
            settingsView.detach();
        }
    }

    /**
     * Stops listening for the end broadcasts and stops the foreground monitor.
     */
    final void release() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
        contextRef = null;
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
    }
}
