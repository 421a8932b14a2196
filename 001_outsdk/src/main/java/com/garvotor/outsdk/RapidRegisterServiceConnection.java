/*
 * Receives the binding made by RapidRegisterActivityControl. On connect it wraps the binder, hands
 * it to owner and to the register layout, and logs the bind time and caller. On disconnect it
 * clears the service from both while the layout stays shown.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class RapidRegisterServiceConnection implements ServiceConnection {
	final RapidRegisterActivityStarter owner;

	RapidRegisterServiceConnection(RapidRegisterActivityStarter owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className,
			IBinder service) {
		// log
		long cost = System.currentTimeMillis() - owner.startTime;
		// owner.startTime is set by the controller just before the bind, so this measures bind
		// latency.
		final String log = "Bind cost=" + cost;
		Logger.debug(log);

		owner.accountService = BinderAdapter.asInterface(service);
		// mainLayout was created in onCreateControl before the bind, so it exists here.
		owner.mainLayout.setAccountService(owner.accountService);
		
		// log
		int uid = Binder.getCallingUid();
		final String log2 = "calling uid: " + uid;
		Logger.debug(log2);
		
		// log
		int pid = Binder.getCallingPid();
		final String log3 = "calling pid: " + pid;
		Logger.debug(log3);

		/** 开启注册界面 */
		// On the bind path, the register layout first appears here.
		owner.showRegisterLayout();
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		owner.accountService = null;
		owner.mainLayout.setAccountService(null);
	}

}
