/*
 * Puts a WebPayView on the activity and forwards the activity's lifecycle to it. The view is
 * resumed after the base class resumes, and it is paused and destroyed before the base class does.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.pay.web.WebPayView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/** The web pay page (function_code 3): shows WebPayView and hands it the activity's pause, resume and end. */
final class WebPayActivityControl extends BaseActivityControl {
	private final Activity activity;
	private final Intent intent;
	private WebPayView webPayView;

	WebPayActivityControl(ActivityControlInterface activity, Intent intent) {
		super(activity);
		// The cast requires the ActivityControlInterface passed in to be an Activity; any other
		// implementation throws ClassCastException here.
		this.activity = (Activity) activity;
		this.intent = intent;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		// The resume, pause and destroy hooks all use webPayView, so onCreateControl must run
		// first.
		webPayView = new WebPayView(activity, intent);
		activity.setContentView(webPayView);
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
		webPayView.onResume();
	}

	@Override
	public void onPauseControl() {
		webPayView.onPause();
		super.onPauseControl();
	}

	@Override
	public void onDestroyControl() {
		webPayView.onDestroy();
		super.onDestroyControl();
	}
}
