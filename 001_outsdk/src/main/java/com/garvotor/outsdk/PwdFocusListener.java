package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Focus of the login dialog's field 2 (1 name, 2 password, 3 captcha code): the field is
 * remembered to get the focus back.
 */
public final class PwdFocusListener implements View.OnFocusChangeListener {
	final LoginInputDialog dialog;

	public PwdFocusListener(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		LoginInputDialog.handlePwdFocus(dialog, hasFocus);
		if (hasFocus) {
			LoginInputDialog.setLastFocusIndex(dialog, 2);
		}
	}
}
