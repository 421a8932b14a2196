/*
 * Prepares an activity for real-name registration. run stores the activity and intent and reads
 * orientation and background transparency from the intent's extras. It requests the no-title and
 * progress window features and installs RealNameRegisterActivityControl through reflection. That
 * controller then fills in rootLayout, mainLayout and presenter on this object.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RealNameRegisterActivityStarter implements ActivityLauncher {
	Activity activity;
	Intent intent;
	private Bundle extras;
	/** 资源管理类 */
	private ResourceLoader configManager;
	private boolean screenOrientation;
	EventReporter presenter;
    RealNameRegisterMainLayout mainLayout;
    /** 节点：根布局 */
	LinearLayout rootLayout;

	@Override
	public void run(ActivityControlInterface activity, int functionCode,
			Intent intent) {
		this.activity = (Activity) activity;

		// 获取ConfigManager
		configManager = ResourceLoader.getInstance(this.activity);

		this.intent = intent;
		// getExtras() is null for an intent without extras, so both boolean reads below need the
		// caller to supply some.
		extras = this.intent.getExtras();

		// 屏幕方向
		this.screenOrientation = extras.getBoolean("screen_orientation", true);
		ScreenUtil.setScreenOrientation(screenOrientation, this.activity);

		// Features are requested here because they must precede setContentView, which the
		// controller calls in onCreateControl.
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

		final boolean isLoginTransparent = extras.getBoolean(
				"login_bg_transparent", true);
		// 设置背景
		ScreenUtil.setWindowBackground(isLoginTransparent, configManager, this.activity);

		// 通过反射为Activity设置控制器
		try {
			// Only a setActivityControl declared on the runtime class itself is found; failures
			// are printed and swallowed, leaving the activity without a controller.
			Method m = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class[] {
				ActivityControlInterface.class
			});
			m.invoke(this.activity, new RealNameRegisterActivityControl(RealNameRegisterActivityStarter.this, activity));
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
