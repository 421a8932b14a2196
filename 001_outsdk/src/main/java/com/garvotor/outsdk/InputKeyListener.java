package com.garvotor.outsdk;

import android.view.KeyEvent;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Typing in a field of the login dialog closes the account drop-down; the key goes on to the field.
 */
public final class InputKeyListener implements View.OnKeyListener {
	final LoginInputDialog dialog;

	public InputKeyListener(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && LoginInputDialog.isDropDownOpen(dialog)) {
			LoginInputDialog.callSetDropDownVisible(dialog, false);
		}
		return false;
	}
}
