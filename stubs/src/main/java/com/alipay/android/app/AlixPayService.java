package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for Alipay's secure-pay service (a billing service of another app). It answers every
 * payment unpaid (resultStatus 6001) unless a test's own call to setPaid(true) says otherwise; a paid
 * answer echoes the order's fields with success="true".
 */
public class AlixPayService extends Service {
	private static volatile boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IAlixPay.Stub() {
			private IRemoteServiceCallback callback;

			@Override
			public String Pay(String payInfo) throws RemoteException {
				boolean success = paid;
				String result = success ? payInfo + "&success=\"true\"" : "";
				if (callback != null) {
					callback.payEnd(success, result);
				}
				return "resultStatus={" + (success ? "9000" : "6001") + "};memo={};result={" + result + "}";
			}

			@Override
			public void registerCallback(IRemoteServiceCallback cb) {
				callback = cb;
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback cb) {
				callback = null;
			}
		};
	}
}
