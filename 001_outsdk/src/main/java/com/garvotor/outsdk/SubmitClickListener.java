/*
 * Sends a submit-button click to whichever screen built the listener. Each constructor sets one
 * owner and leaves the other null, and onClick calls the submit of the one that is set.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;
import com.garvotor.outsdk.register.realname.RealNameRegisterView;

/**
 * 注册页和实名注册页的提交按钮
 */
public final class SubmitClickListener implements View.OnClickListener {

	final RegisterSMS registerSms;

	final RealNameRegisterView realNameView;

	public SubmitClickListener(RegisterSMS owner) {
		registerSms = owner;
		realNameView = null;
	}

	public SubmitClickListener(RealNameRegisterView owner) {
		registerSms = null;
		realNameView = owner;
	}

	@Override
	public final void onClick(View view) {
		if (registerSms != null) {
			RegisterSMS.submit(registerSms);
		} else {
			RealNameRegisterView.submit(realNameView);
		}
	}
}
