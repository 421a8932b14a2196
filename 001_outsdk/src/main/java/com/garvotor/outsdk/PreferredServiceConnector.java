/*
 * Acts as one ServiceConnector strategy: isAvailable gates it on the controller's service version,
 * and connect resolves target 1, verifies the package and binds, storing the start time and
 * connection on the shared controller.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Binds the account app's account service (version 50 or later); the login input shows once it is
 * connected.
 */
final class PreferredServiceConnector extends ServiceConnector {

	PreferredServiceConnector(LoginActivityController controller) {
		super(controller);
	}

	@Override
	boolean isAvailable() {
		return controller.appStoreServiceVersion >= 50;
	}

	@Override
	boolean connect() {
		String[] targets = ServiceNameResolver.resolve(1);
		controller.bindStartTime = System.currentTimeMillis();
		controller.serviceConnection = new AccountServiceConnection(controller);
		Intent intent = new Intent(ConnectAccountServiceTask.ACTION);
		// targets[0] is the package and targets[1] the class; verify also gets targets[2].
		intent.setComponent(new ComponentName(targets[0], targets[1]));
		// bindService is tried only if verify passes, and either one failing makes connect return
		// false.
		boolean started = LoginTypeParser.verify(controller.activity, intent, targets[0], targets[2])
				&& controller.activity.bindService(intent, controller.serviceConnection, Context.BIND_AUTO_CREATE);
		if (started) {
			// bind_target 1 on the controller's intent records which target was bound.
			controller.intent.putExtra("bind_target", 1);
		}
		return started;
	}
}
