/*
 * Closes whichever dialog the button belongs to, through the DialogInterface passed to onClick,
 * and leaves the owning RegisterSMS screen untouched.
 */
package com.garvotor.outsdk;

import android.content.DialogInterface;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 对话框按钮：只关闭对话框，留在注册页
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

	final RegisterSMS owner;

	public CancelClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
