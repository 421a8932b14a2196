package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * A changed password is a typed one, to be hashed at login; the error tip goes and the clear
 * button shows while there is text.
 */
public final class PwdTextWatcher implements TextWatcher {
	final LoginInputDialog dialog;

	public PwdTextWatcher(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		LoginInputDialog.setPwdEncoded(dialog);
		LoginInputDialog.hideErrorTip(dialog);
		LoginInputDialog.getClearPwdButton(dialog).setVisibility(
				TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
