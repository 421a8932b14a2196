/*
 * Prepares the host activity for the confirm screen and installs a ConfirmActivityControl on it.
 * run keeps the activity and intent in fields for the control to read. It then sets orientation
 * from the screen_orientation extra, requests no title and a progress feature, and sets the window
 * background. Last, it calls the host's declared setActivityControl by reflection.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ConfirmActivityLauncher implements ActivityLauncher {
    Activity activity;
    private ResourceLoader resourceHelper;
    Intent intent;

    @Override
    public final void run(ActivityControlInterface activityControlInterface,
            int requestCode, Intent intent) {
        activity = (Activity) activityControlInterface;
        this.intent = intent;
        resourceHelper = ResourceLoader.getInstance(activity);
        // getExtras returns null when the intent carries no extras, so at least one extra must be
        // present. screen_orientation defaults to true.
        final boolean flag = this.intent.getExtras().getBoolean(
                "screen_orientation", true);
        ScreenUtil.setScreenOrientation(flag, activity);
        // Window features must be requested before the activity sets its content, which the
        // control does later in onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.requestWindowFeature(Window.FEATURE_PROGRESS);
        ScreenUtil.setWindowBackground(true, resourceHelper, activity);

        try {
            Class<? extends Activity> clazz = activity.getClass();
            Method method = clazz.getDeclaredMethod("setActivityControl",
                    new Class[] { ActivityControlInterface.class });
            method.invoke(
                    activity,
                    (Object) new ConfirmActivityControl(
                            this, activityControlInterface));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
