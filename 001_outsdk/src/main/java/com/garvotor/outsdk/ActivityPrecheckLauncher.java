/*
 * Checks the stored user state before installing a BindPhoneActivityControl on the host activity.
 * If AppState.userId or AppState.getQt() is empty, it shows a long centered toast, runs the host's
 * callback with null and finishes the activity. Otherwise it finds the host's own
 * setActivityControl method by reflection and passes it a new control built from the host and the
 * intent.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityPrecheckLauncher implements ActivityLauncher {

	@Override
	public final void run(ActivityControlInterface activityControlInterface,
			int requestCode, Intent intent) {
		// The userId check comes first, so when both values are empty only the userId toast is
		// shown.
		if (TextUtils.isEmpty(AppState.userId)) {
			ToastUtils.show((Activity) activityControlInterface, "qid为空", Toast.LENGTH_LONG, Gravity.CENTER);
			((ActivityInitInterface) activityControlInterface).execCallback(null);
			((Activity) activityControlInterface).finish();
		} else if (TextUtils.isEmpty(AppState.getQt())) {
			ToastUtils.show((Activity) activityControlInterface, "qt为空", Toast.LENGTH_LONG, Gravity.CENTER);
			((ActivityInitInterface) activityControlInterface).execCallback(null);
			((Activity) activityControlInterface).finish();
		} else {

			try {
				Class<? extends ActivityControlInterface> clazz = activityControlInterface
						.getClass();
				// getDeclaredMethod finds only a method declared on the host's exact class, not an
				// inherited one. Any reflection failure is printed and leaves no control
				// installed.
				Method method = clazz.getDeclaredMethod("setActivityControl",
						new Class[] { ActivityControlInterface.class });
				method.invoke(
						activityControlInterface,
						(Object) new BindPhoneActivityControl(
								activityControlInterface, intent));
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
}
