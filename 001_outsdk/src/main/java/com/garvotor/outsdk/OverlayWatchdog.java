/*
 * Polls the foreground task about once a second on the handler's thread, and shows or hides a
 * BindPhoneOverlay to match. Each message 100 checks the top activity and then reschedules itself,
 * so the loop runs until cancelCheck is called or the overlay is garbage collected.
 */
package com.garvotor.outsdk;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

final class OverlayWatchdog extends Handler {
    /**
     * Held weakly so pending messages do not keep the overlay alive; once it is collected, the
     * next message does nothing and the loop ends.
     */
    private WeakReference overlayRef;

    public OverlayWatchdog(BindPhoneOverlay overlay) {
        this.overlayRef = new WeakReference(overlay);
    }

    public final void scheduleCheck() {
        // Removing any pending check first keeps at most one check queued, so repeated calls do
        // not stack loops.
        removeMessages(100);
        sendEmptyMessageDelayed(100, 1000L);
    }

    public final void cancelCheck() {
        removeMessages(100);
    }

    @Override
    public final void handleMessage(Message msg) {
        BindPhoneOverlay overlay = (BindPhoneOverlay) this.overlayRef.get();
        if (overlay != null) {
            switch (msg.what) {
                case 100:
                    List taskList = overlay.activityManager.getRunningTasks(1);
                    // With no task info, the overlay is hidden. The scheduleCheck after this
                    // branch still queues the next check.
                    if (taskList == null || taskList.isEmpty()) {
                        overlay.hide();
                        overlay.watchdog.removeMessages(100);
                    } else {
                        // Keep the overlay only while this app or the SDK is in the foreground
                        String topActivityClassName = ((ActivityManager.RunningTaskInfo) taskList.get(0)).topActivity.getClassName();
                        String str = overlay.packageName;
                        Logger.debug(str);
                        // A top class whose name contains the app package or the SDK prefix counts
                        // as ours. For example, com.garvotor.outsdk.X shows the overlay, and show
                        // does nothing if the view is already added.
                        if (topActivityClassName.contains(overlay.packageName) || topActivityClassName.contains("com.garvotor.")) {
                            overlay.show();
                        } else {
                            overlay.hide();
                        }
                    }
                    scheduleCheck();
                    return;
                default:
                    return;
            }
        }
    }
}
