/*
 * Binding attempt that tryToConnectAccountService tries first. canStart requires
 * owner.appStoreVersion to be at least 0x32. start binds the account service named by
 * ServiceNameResolver.resolve(1), but only after LoginTypeParser.verify accepts the intent, the
 * package and the expected login type.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

final class ConnectAccountServiceTask extends LoginConnectTask {
	/** The account app's action that binds its account service. */
	static final String ACTION = "com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE";

	ConnectAccountServiceTask(LoginActivityStarter owner) {
		super(owner);
	}

	@Override
	public boolean canStart() {
		return owner.appStoreVersion >= 0x32;
	}

	@Override
	public boolean start() {
		boolean started = false;
		String targets[] = ServiceNameResolver.resolve(1);
		String packageName = targets[0];
		String className = targets[1];
		String expectedLoginType = targets[2];
		// Taken before bindService so LoginServiceConnection can log how long the bind took.
		owner.bindStartTime = System.currentTimeMillis();
		owner.connection = new LoginServiceConnection(owner);
		Intent intent = new Intent(ACTION);
		intent.setComponent(new ComponentName(packageName, className));
		// 绑定服务
		if (LoginTypeParser.verify(owner.activity, intent, packageName,
				expectedLoginType)) {
			if (owner.activity.bindService(intent, owner.connection,
					Context.BIND_AUTO_CREATE)) {
				started = true;
			}
		}
		if (started) {
			// The flag goes into owner.intent, whose extras startLoginMainLayout copies into the
			// relaunch; LoginServiceConnection removes it on disconnect.
			owner.intent.putExtra("bind_target", 1);
		}
		return started;
	}
}
