package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.Method;

/**
 * Entry of the pay screen (function_code 11) and of the web pay page (function_code 3, in the
 * host's RemoteContainerActivity): sets up the window and installs the control on the activity.
 */
public final class PayActivityLauncher implements ActivityLauncher {
	static final int WEB_PAY = 3;

	@Override
	public void run(ActivityControlInterface activity, int functionCode, Intent intent) {
		Activity host = (Activity) activity;
		ScreenUtil.setScreenOrientation(intent.getBooleanExtra("screen_orientation", true), host);
		host.requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivityControl control = functionCode == WEB_PAY ? new WebPayActivityControl(activity, intent)
				: new PayActivityControl(activity, intent);
		try {
			// Declared on the host's own class, as every launcher finds it.
			Method m = host.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			m.invoke(host, control);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
