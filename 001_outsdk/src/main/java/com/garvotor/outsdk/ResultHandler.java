/*
 * Binds this Handler to the main looper, so its messages run on the UI thread whichever thread
 * constructs it.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Looper;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

/**
 * 实名注册表单的主线程Handler（RealNameRegisterView.getResultHandler）
 */
public final class ResultHandler extends Handler {

	final RealNameRegisterView owner;

	public ResultHandler(RealNameRegisterView owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}
}
