/*
 * Receives the binding made by ConnectAccountServiceTask. On connect it wraps the binder, shares
 * it with owner and its loginHelper, logs the bind time and caller, and only then relaunches for
 * the login screen. On disconnect it clears both references and drops bind_target.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class LoginServiceConnection implements ServiceConnection {
	final LoginActivityStarter owner;

	LoginServiceConnection(LoginActivityStarter owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className,
			IBinder service) {
		// log
		long cost = System.currentTimeMillis() - owner.bindStartTime;
		final String log = "Bind cost=" + cost;
		Logger.debug(log);

		owner.accountService = BinderAdapter.asInterface(service);
		// owner.loginHelper must already be set by the time the service connects.
		owner.loginHelper.accountService = owner.accountService;
		// log
		int uid = Binder.getCallingUid();
		final String log2 = "calling uid: " + uid;
		Logger.debug(log2);
		
		// log
		int pid = Binder.getCallingPid();
		final String log3 = "calling pid: " + pid;
		Logger.debug(log3);

		// log
		/** 开启登陆界面 */
		
		LoginActivityStarter.startLoginMainLayout(owner);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		owner.accountService = null;
		owner.loginHelper.accountService = null;
		owner.intent.removeExtra("bind_target");
	}

}
