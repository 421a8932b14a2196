/*
 * Moves the SMS register screen to name registration, with an empty string as the name. Which
 * button was pressed is ignored.
 */
package com.garvotor.outsdk;

import android.content.DialogInterface;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 对话框按钮：转到用户名注册
 */
public final class NameTabClickListener implements DialogInterface.OnClickListener {

	final RegisterSMS owner;

	public NameTabClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RegisterSMS.goToNameRegister(owner, "");
	}
}
