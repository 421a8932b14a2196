/*
 * Controller for the real-name registration screen. On create it sets a centered LinearLayout as
 * content and wraps a 320dp-wide RealNameRegisterMainLayout in a ScrollView inside it. It also
 * takes the EventReporter and sets the keyboard mode. Pause suspends tracking, back goes to the
 * layout first, and destroy reports a null result to the callback and finishes the activity.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

/**
 * 实名注册页面Activity控制
 */
final class RealNameRegisterActivityControl extends BaseActivityControl {
	final RealNameRegisterActivityStarter owner;

	public RealNameRegisterActivityControl(RealNameRegisterActivityStarter owner, ActivityControlInterface activityInterface) {
		super(activityInterface);
		this.owner = owner;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		// 根节点
		owner.rootLayout = new LinearLayout(owner.activity);
		final LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		owner.rootLayout.setLayoutParams(layoutParams);
		owner.rootLayout.setGravity(Gravity.CENTER);
		// Content is set here, after the starter has requested its window features.
		owner.activity.setContentView(owner.rootLayout);

		// 设置子view到根节点
		final LayoutParams mainlayoutLp = new LayoutParams(ViewUtils.dpToPx(owner.activity,
				320.0F), LayoutParams.WRAP_CONTENT);
		// The main layout is 320dp wide, converted to pixels by ViewUtils.dpToPx, and as tall as
		// its content.
		owner.mainLayout = new RealNameRegisterMainLayout(owner.activity, owner.intent);
		owner.mainLayout.setLayoutParams(mainlayoutLp);

		// 所有的子View放到ScrollView中
		final ScrollView scrollView = new ScrollView(owner.activity);
		final android.widget.FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewLp);
		// The ScrollView wraps its content, so a form taller than the window scrolls while the
		// root's CENTER gravity keeps it centered.
		scrollView.addView(owner.mainLayout);

		owner.rootLayout.addView(scrollView);

		// 事件上报
		owner.presenter = EventReporter.getInstance();

		// 键盘弹出方式
		// Activity主窗口总是会被重新调整大小，初始时隐藏软键盘
		owner.activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();

		// Destroy always reports null through the callback, and only then finishes the activity.
		ActivityInitInterface activity = (ActivityInitInterface) owner.activity;
		// 返回回调
		activity.execCallback(null);

		owner.activity.finish();
	}

	/**
	 * owner.presenter is assigned in onCreateControl, which must have run first.
	 */
	@Override
	public void onPauseControl() {
		/** 事件上报 */
		owner.presenter.pauseTracking();
		super.onPauseControl();
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		// Activity results need nothing beyond the base handling.
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		// 主布局处理
		if (!owner.mainLayout.handleBack()) {
			// Default back handling runs only when the layout did not consume the press.
			super.onBackPressedControl();
		}
	}

}
