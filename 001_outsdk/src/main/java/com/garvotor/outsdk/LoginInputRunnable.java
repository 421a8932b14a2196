/*
 * Builds the login dialog's layout and loads the last account. It then either logs in
 * automatically with false or moves the dialog's callback to state 2, which shows the login form.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginInputRunnable implements Runnable {
	final LoginInputDialog dialog;
	public LoginInputRunnable(LoginInputDialog dialog){
		this.dialog = dialog;
		
	}
	@Override
	public final void run() {
		LoginInputDialog.createLayout(dialog);
		LoginInputDialog.loadLastAccount(dialog);

		if (LoginInputDialog.shouldAutoLogin(dialog)) {
			LoginInputDialog.callDoLogin(dialog, false);
		} else {
			LoginInputDialog.getDialogCallback(dialog).setState(2);
		}
	}
}
