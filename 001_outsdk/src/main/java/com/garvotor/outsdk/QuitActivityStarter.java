/*
 * Prepares an activity to show the quit screen. It records the activity and intent for
 * QuitActivityControl, applies orientation, window features and an always-transparent background,
 * and then installs the controller through a setActivityControl method found by reflection.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class QuitActivityStarter implements ActivityLauncher {
	Intent intent;
	Activity activity;
	EventReporter eventReporter;
	/** 资源管理类 */
	private ResourceLoader configManager;

	@Override
	public void run(ActivityControlInterface activity, int functionCode,
			Intent intent) {
		this.activity = (Activity) activity;
		this.intent = intent;

		// 获取ConfigManager
		configManager = ResourceLoader.getInstance(this.activity);

		// 屏幕方向
		final boolean screenHorizontal = this.intent.getExtras().getBoolean(
				"screen_orientation", true);
		// The flag is read through getExtras(), which is null when the intent carries no extras,
		// so this launcher needs an intent with some.
		ScreenUtil.setScreenOrientation(screenHorizontal, this.activity);

		// Both features must be requested before any content is set; the controller's
		// onCreateControl sets it later.
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity.requestWindowFeature(Window.FEATURE_PROGRESS);

		// 设置背景
		ScreenUtil.setWindowBackground(true, configManager, this.activity);

		// 通过反射为Activity设置控制器
		try {
			// getDeclaredMethod searches only the runtime class, not its superclasses; every
			// reflection failure is printed and swallowed, leaving the activity with no
			// controller.
			Method m = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class[] {
				ActivityControlInterface.class
			});
			m.invoke(this.activity, new QuitActivityControl(QuitActivityStarter.this, activity));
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
