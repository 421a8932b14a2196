/*
 * Service connection for the account service used by LoginActivityController. On connect it wraps
 * the binder, stores the interface on the controller and on its loginRunner, logs the bind time
 * and caller identity, and then shows the login dialog. On disconnect it clears both references
 * and removes the bind_target extra from the controller's intent.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class AccountServiceConnection implements ServiceConnection {

	final LoginActivityController controller;

	AccountServiceConnection(LoginActivityController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder service) {
		// Elapsed milliseconds from controller.bindStartTime to this callback.
		final String costMessage = "Bind cost=" + (System.currentTimeMillis() - controller.bindStartTime);
		Logger.debug(costMessage);
		controller.serviceInterface = BinderAdapter.asInterface(service);
		// loginRunner must already exist; run creates it before the control is installed.
		controller.loginRunner.accountService = this.controller.serviceInterface;
		final String uidMessage = "calling uid: " + Binder.getCallingUid();
		Logger.debug(uidMessage);
		final String pidMessage = "calling pid: " + Binder.getCallingPid();
		Logger.debug(pidMessage);
		// Flags 2 only shows the login dialog and leaves the other views unchanged.
		this.controller.transitionTo(2, 2);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		controller.serviceInterface = null;
		controller.loginRunner.accountService = null;
		controller.intent.removeExtra("bind_target");
	}
}
