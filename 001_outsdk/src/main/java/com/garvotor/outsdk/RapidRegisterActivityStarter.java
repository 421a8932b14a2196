/*
 * Prepares an activity for rapid registration. run records the activity and intent, applies
 * orientation and a white background, takes the shared EventReporter, and installs
 * RapidRegisterActivityControl through reflection. The package-private fields are shared with that
 * controller and with RapidRegisterServiceConnection, which fill in the layout, connection,
 * service and bind start time.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RapidRegisterActivityStarter implements ActivityLauncher {
	EventReporter presenter;
	Intent intent;
	Activity activity;
	/**
	 * Created by the controller's onCreateControl; it must exist before showRegisterLayout runs.
	 */
	RegisterMainLayout mainLayout;
	AccountService accountService;
	ServiceConnection connection;
	/**
	 * Bind start time, set by the controller just before verify and read by the connection for its
	 * cost log.
	 */
	long startTime;

	/**
	 * Called by the controller when no bind is made, or by the service connection once connected;
	 * fills the window with mainLayout.
	 */
	final void showRegisterLayout() {
		activity.setContentView(mainLayout,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void run(ActivityControlInterface activity, int functionCode,
			Intent intent) {
		this.activity = (Activity) activity;
		this.intent = intent;

		// log
		final String log = "qid=" + this.intent.getStringExtra("try_account_qid");
		Logger.debug(log);

		// 屏幕方向
		final boolean screenHorizontal = this.intent.getExtras().getBoolean(
				"screen_orientation", true);
		ScreenUtil.setScreenOrientation(screenHorizontal, this.activity);

		// No window features are requested for this screen; the decor view is simply painted
		// white.
		this.activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);

		// 事件上报
        presenter = EventReporter.getInstance();
        // 通过反射为Activity设置控制器
		try {
			// Only a setActivityControl declared on the runtime class itself is found. Reflection
			// failures are printed and swallowed, leaving no controller and so no layout.
			Method m = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class<?>[] {
				ActivityControlInterface.class
			});
			m.invoke(this.activity, new RapidRegisterActivityControl(RapidRegisterActivityStarter.this, activity));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
