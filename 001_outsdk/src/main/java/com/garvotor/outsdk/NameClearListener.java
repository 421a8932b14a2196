/*
 * The click is forwarded to LoginInputDialog.clearUserName, which clears the name on that dialog.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * The name field's clear button.
 */
public final class NameClearListener implements View.OnClickListener {
	final LoginInputDialog dialog;

	public NameClearListener(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		LoginInputDialog.clearUserName(dialog);
	}
}
