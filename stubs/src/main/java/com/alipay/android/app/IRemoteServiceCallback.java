package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the callback interface Alipay's secure-pay service calls back on (another app's). */
public interface IRemoteServiceCallback extends IInterface {
	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, no onTransact: only in-process calls reach it.
	 */
	abstract class Stub extends Binder implements IRemoteServiceCallback {
		static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
