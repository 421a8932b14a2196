/*
 * Dialog button handler that ends the registration screen through RegisterSMS.finishActivity.
 */
package com.garvotor.outsdk;

import android.content.DialogInterface;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 对话框按钮：关闭注册页，返回登录
 */
public final class BackLoginClickListener implements DialogInterface.OnClickListener {

	final RegisterSMS owner;

	public BackLoginClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RegisterSMS.finishActivity(owner);
	}
}
