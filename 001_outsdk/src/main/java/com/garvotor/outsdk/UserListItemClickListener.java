/*
 * Handles a pick in the login dialog's account drop-down. It reads the name at the picked position
 * and looks up its stored password. It then fills both into the dialog, refreshes the
 * remember-password check box and closes the drop-down.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final LoginInputDialog dialog; 

	public UserListItemClickListener(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final String message = "mUserListView onItemClick " + ((view == null) ? "null" : view.toString());
		Logger.debug(message);
		final String userName = LoginInputDialog.getDropDownAdapter(dialog).getNameAt(position);
		final String password = LoginInputDialog.getAccountStore(dialog).getPasswordByName(userName);
		LoginInputDialog.callFillAccount(dialog, userName, password);
		LoginInputDialog.callUpdateMemoryPwdCheckbox(dialog);
		LoginInputDialog.callSetDropDownVisible(dialog, false);
	}
}
