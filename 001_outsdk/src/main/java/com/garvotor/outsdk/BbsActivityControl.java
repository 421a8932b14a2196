/*
 * Activity control that fills the host activity with a full-size BBSView and forwards lifecycle
 * calls to the view's web content. On creation it also stores the EventReporter singleton on the
 * launcher and resumes tracking. Pausing pauses both the web view and tracking, and the back key
 * goes to the view first.
 */
package com.garvotor.outsdk;

import android.os.Bundle;
import android.view.ViewGroup;

import com.garvotor.outsdk.bbs.view.BBSView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

final class BbsActivityControl extends BaseActivityControl {

	private BBSView bbsView;
	final BbsActivityLauncher controller; 

	public BbsActivityControl(BbsActivityLauncher controller, ActivityControlInterface activityControlInterface) {
		super(activityControlInterface);
		this.controller = controller;
	}

	@Override
	public final void onBackPressedControl() {
		// Back reaches the base control only when goBack returns false. bbsView is created in
		// onCreateControl, so creation must have run first.
		if (!bbsView.goBack()) {
			super.onBackPressedControl();
		}
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		super.onCreateControl(bundle);
        bbsView = new BBSView(controller.activity, controller.intent);
		bbsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		controller.activity.setContentView(bbsView);
		controller.eventReporter = EventReporter.getInstance();
		controller.eventReporter.resumeTracking();
		
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		bbsView.destroyWebView();
	}

	@Override
	public final void onPauseControl() {
		super.onPauseControl();
		bbsView.pauseWebView();
		controller.eventReporter.pauseTracking();
	}

	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		bbsView.resumeWebView();
	}

}
