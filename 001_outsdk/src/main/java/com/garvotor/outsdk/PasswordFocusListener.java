/*
 * Focus handler for the SMS registration password box; the length rules run only when focus is
 * lost.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 获得焦点时弹出键盘；失去焦点时密码长度不合要求则提示
 */
public final class PasswordFocusListener implements View.OnFocusChangeListener {

	final RegisterSMS owner;

	public PasswordFocusListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			ViewUtils.showSoftInput(RegisterSMS.getActivity(owner), view);
			return;
		}
		int length = RegisterSMS.getPasswordInput(owner).getText().length();
		// More than 20 characters shows the first error message, and 1 to 5 characters the second;
		// for example, length 5 gives message 1, while empty or 6 to 20 shows nothing.
		if (length > 20) {
			RegisterSMS.showTipFor(owner, RegisterSMS.getPwdErrorMessages()[0]);
		} else if (length > 0 && length < 6) {
			RegisterSMS.showTipFor(owner, RegisterSMS.getPwdErrorMessages()[1]);
		}
	}
}
