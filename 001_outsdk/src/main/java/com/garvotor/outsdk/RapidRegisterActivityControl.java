/*
 * Controller for the rapid-register screen. On create it builds the RegisterMainLayout and reads
 * bind_target to decide whether to bind the account service first. If a bind starts,
 * RapidRegisterServiceConnection shows the layout once connected; otherwise the layout is shown at
 * once. Destroy unbinds any requested connection, pause suspends tracking, and back goes to the
 * layout before BaseActivityControl.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * 快速注册页面Activity控制
 */
final class RapidRegisterActivityControl extends BaseActivityControl {
	final RapidRegisterActivityStarter owner;

	public RapidRegisterActivityControl(RapidRegisterActivityStarter owner, ActivityControlInterface activityInterface) {
		super(activityInterface);
		this.owner = owner;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		// 注册布局
		owner.mainLayout = new RegisterMainLayout(owner.activity, owner.intent);

		// -1 when the extra is absent; the value goes to ServiceNameResolver.resolve as it is.
		final int bindTarget = owner.intent.getIntExtra("bind_target", -1);

		// log
		String log = "bindTarget=" + bindTarget;
		Logger.debug(log);

		final String[] targets = ServiceNameResolver.resolve(bindTarget);

		boolean isWantToBind = false;
		// A null result means there is no service to bind, so isWantToBind stays false and the
		// layout is shown right away.
		if (targets != null) {
			final String packageName = targets[0];
			final String className = targets[1];
			final String expectedLoginType = targets[2];
			owner.startTime = System.currentTimeMillis();
			owner.connection = new RapidRegisterServiceConnection(owner);
			final Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
			intent.setComponent(new ComponentName(packageName, className));
			// startTime and the connection are set before verify and bindService so the
			// connection's callback can measure the bind.
			if (LoginTypeParser.verify(owner.activity, intent, packageName, expectedLoginType)) {
				// 绑定服务，执行onServiceConnected方法辅助注册
				if (owner.activity.bindService(intent, owner.connection, Context.BIND_AUTO_CREATE)) {
					isWantToBind = true;
				} else {
					isWantToBind = false;
				}
			} else {
				isWantToBind = false;
				// no bind was asked for, so there is nothing to unbind
				owner.connection = null;
			}
		}
		// With no bind in progress nothing else would show the layout, so it becomes the content
		// here.
		if (!isWantToBind) {
			owner.showRegisterLayout();
		}
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();

		// unbindService runs whenever a bind was asked for, connected or not.
		if (owner.connection != null) {
			owner.activity.unbindService(owner.connection);
		}
	}

	/**
	 * owner.presenter comes from the starter's run, which precedes this controller.
	 */
	@Override
	public void onPauseControl() {
		/** 事件上报 */
		owner.presenter.pauseTracking();
		super.onPauseControl();
	}

	@Override
	public void onBackPressedControl() {
		// handleBack returns true when the layout consumed the press; only otherwise does the
		// default handling run.
		if (!owner.mainLayout.handleBack()) {
			super.onBackPressedControl();
		}
	}

}
