package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * A changed name hides the error tip, shows the clear button while there is text, and is no
 * longer the name picked in the drop-down.
 */
public final class NameTextWatcher implements TextWatcher {
	final LoginInputDialog dialog;

	public NameTextWatcher(LoginInputDialog dialog) {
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
		LoginInputDialog.hideErrorTip(dialog);
		LoginInputDialog.getClearNameButton(dialog).setVisibility(
				TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		LoginInputDialog.clearDropDownSelection(dialog);
	}
}
