/*
 * Holds the activity, intent and AccountService shared by the trial-account tasks and callbacks;
 * listener is set after construction and checked with hasListener before any service call.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 
 * @brief: 登录业务逻辑，持有listener、activity、intent的引用，作为回调和任务的参数传递使用
 * 
 */
public final class LoginSession {
	public Activity activity;
	public Intent intent;
	public AccountService listener;

	public final boolean hasListener() {
		return listener != null;
	}

	public LoginSession(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
}
