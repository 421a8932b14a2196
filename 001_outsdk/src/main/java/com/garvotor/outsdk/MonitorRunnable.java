/*
 * Polls on a background thread and posts each change to the main looper, because views are shown
 * and hidden only there. Each pass rereads manager.contextRef and manager.settingsView. The loop
 * ends once that context is gone or the thread is interrupted.
 */
package com.garvotor.outsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvotor.outsdk.settings.SettingsView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs on its own thread while the settings manager watches a context: once a second it checks
 * whether the game is in front and shows the floating icon then, or hides it while another app is.
 */
public final class MonitorRunnable implements Runnable {
    final SettingsManager manager;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public MonitorRunnable(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Null until the first check, so the first pass always posts a show or hide. Later passes
        // post only when the state changes.
        Boolean shown = null;
        while (true) {
            WeakReference<Context> ref = manager.contextRef;
            Context context = ref == null ? null : ref.get();
            if (context == null) {
                return;
            }
            final boolean inFront = isInFront(context);
            if (shown == null || shown != inFront) {
                shown = inFront;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SettingsView view = manager.settingsView;
                        // The view is read when the post runs, not when it was queued, so a view
                        // cleared in between is skipped.
                        if (view == null) {
                            return;
                        }
                        if (inFront) {
                            view.show();
                        } else {
                            view.hide();
                        }
                    }
                });
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Interrupting the sleep ends the thread.
                return;
            }
        }
    }

    private static boolean isInFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named like the package counts. If none matches, or the list is
                // null, the game counts as not in front and the icon hides.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
