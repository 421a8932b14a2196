package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Updates the login dialog on the UI thread after an account name left the history: the row goes,
 * the drop-down closes, and the last account of the history fills the fields.
 */
public final class AccountRemoveRunnable implements Runnable {
	final LoginInputDialog dialog;
	final String userName;

	public AccountRemoveRunnable(LoginInputDialog dialog, String userName) {
		this.dialog = dialog;
		this.userName = userName;
	}

	@Override
	public final void run() {
		LoginInputDialog.getDropDownAdapter(dialog).removeName(userName);
		LoginInputDialog.callSetDropDownVisible(dialog, false);
		LoginInputDialog.loadLastAccount(dialog);
	}
}
