package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

/**
 * Runs one Alipay payment off the UI thread: waits for the secure-pay service, pays, unbinds and
 * hands the service's result string to the handler (what = 1).
 */
public final class PayRunnable implements Runnable {
	final GarvoTorMobileSecurePayer payer;
	final String payInfo;
	final Handler handler;

	public PayRunnable(GarvoTorMobileSecurePayer payer, String payInfo, Handler handler) {
		this.payer = payer;
		this.payInfo = payInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = null;
		try {
			synchronized (payer.lock) {
				if (payer.alixPay == null) {
					payer.lock.wait();
				}
			}
			payer.alixPay.registerCallback(payer.callback);
			result = payer.alixPay.Pay(payInfo);
			payer.bound = false;
			payer.alixPay.unregisterCallback(payer.callback);
			payer.activity.getApplicationContext().unbindService(payer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage(1, result);
		handler.sendMessage(msg);
	}
}
