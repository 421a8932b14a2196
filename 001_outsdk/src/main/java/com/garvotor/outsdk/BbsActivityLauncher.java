/*
 * Takes over the host's container activity. It sets the orientation from the intent, drops the
 * window title, picks a control by function code and installs it through the activity's own
 * setActivityControl method, found by reflection.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * Starts the forum (function code 9), the new-topic screen (10) and the customer-service screen
 * (12) in the host's container activity.
 */
public final class BbsActivityLauncher implements ActivityLauncher {
	Activity activity;
	Intent intent;
	EventReporter eventReporter;

	@Override
	public final void run(ActivityControlInterface activityControlInterface, int functionCode, Intent intent) {
		// The control interface must be the Activity itself, or this cast throws.
		this.activity = (Activity) activityControlInterface;
		this.intent = intent;
		// Without the screen_orientation extra, true is used.
		ScreenUtil.setScreenOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
		// This has to run before any content is set, so it comes before the control is installed.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityControlInterface control;
		if (functionCode == 10) {
			control = new PostTopicActivityControl(this, activityControlInterface);
		} else if (functionCode == 12) {
			control = new CServiceActivityControl(this, activityControlInterface);
		} else {
			// Any code other than 10 and 12 gets the forum control.
			control = new BbsActivityControl(this, activityControlInterface);
		}
		try {
			// getDeclaredMethod finds only a method declared on the activity's own class. On
			// failure the error is printed and no control is installed.
			activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class)
					.invoke(activity, control);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
