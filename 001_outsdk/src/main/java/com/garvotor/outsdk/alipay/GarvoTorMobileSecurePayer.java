/*
 * Binds to the Alipay app's IAlixPay service and runs a payment on a separate thread. pay marks
 * the payer bound, starts binding if no interface is held yet, and hands the order string and
 * handler to a PayRunnable. onServiceConnected stores the interface and notifies lock, so a thread
 * waiting on that monitor can go on.
 */
package com.garvotor.outsdk.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.garvotor.outsdk.PayRunnable;
import com.garvotor.outsdk.PayServiceCallback;

public class GarvoTorMobileSecurePayer implements ServiceConnection {
	static String TAG = "MobileSecurePayer";
	public Integer lock = Integer.valueOf(0);
	public IAlixPay alixPay = null;
	public boolean bound = false;
	public Activity activity = null;
	public IRemoteServiceCallback callback = new PayServiceCallback(this);

	public final boolean pay(final String payInfo, final Handler mHandler, Activity context) {
		// A second call while bound is rejected; nothing in this class resets bound.
		if (this.bound) {
			return false;
		}
		
		this.bound = true;
		this.activity = context;
		
		if (this.alixPay == null) {
			Intent intentService = new Intent(IAlixPay.class.getName());
			intentService.setPackage("com.alipay.android.app");
			this.activity.getApplicationContext().bindService(intentService, this, Context.BIND_AUTO_CREATE);
		}
		
		new Thread(new PayRunnable(this, payInfo, mHandler)).start();
		
		return true;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (lock) {
			alixPay = IAlixPay.Stub.asInterface(service);
			lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing alixPay makes the next pay bind again.
		alixPay = null;
	}
}
