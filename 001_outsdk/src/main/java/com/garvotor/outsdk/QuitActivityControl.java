/*
 * Controller for the quit screen that QuitActivityStarter installs. On create it fills the window
 * with a QuitView built from the starter's activity and intent and starts event tracking. Back
 * resumes tracking and pause suspends it, each before delegating to BaseActivityControl.
 */
package com.garvotor.outsdk;

import android.os.Bundle;
import android.widget.LinearLayout.LayoutParams;

import com.garvotor.outsdk.quit.view.QuitView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * 退出界面Activity控制
 */
final class QuitActivityControl extends BaseActivityControl {
	final QuitActivityStarter starter;

	public QuitActivityControl(QuitActivityStarter activity, ActivityControlInterface activityInterface) {
		super(activityInterface);
		this.starter = activity;
	}

	/**
	 * 退出view
	 */
	private QuitView quitView;

	/**
	 * starter.eventReporter is assigned only here, so the back and pause handlers below rely on this
	 * having run first.
	 */
	@Override
	public void onCreateControl(Bundle savedInstanceState) {

		super.onCreateControl(savedInstanceState);

		// 退出界面
		quitView = new QuitView(starter.activity, starter.intent);
		quitView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Content is set only here, after the starter has already requested its window features,
		// as Android requires.
		starter.activity.setContentView(quitView);

		// 事件上报
        starter.eventReporter = EventReporter.getInstance();
        starter.eventReporter.resumeTracking();
	}

	@Override
	public void onBackPressedControl() {
		/** 事件上报 */
		starter.eventReporter.resumeTracking();
		// The tracking call comes before the base handling, which may end the activity.
		super.onBackPressedControl();
	}

	@Override
	public void onPauseControl() {
		/** 事件上报 */
		starter.eventReporter.pauseTracking();
		super.onPauseControl();
	}
}
