/*
 * A main-looper Handler holding the phone register screen, so work posted through it runs on the
 * UI thread.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Looper;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 手机注册页的主线程Handler（RegisterSMS.getHandler）
 */
public final class SmsHandler extends Handler {

	final RegisterSMS owner;

	public SmsHandler(RegisterSMS owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}
}
