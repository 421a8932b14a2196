/*
 * Receives account names, logs the time since the dialog was last shown, and sets the dialog's
 * account list to the names in reverse order. A null or empty array gives an empty list.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import java.util.LinkedList;

public final class RemoteNamesCallback implements AccountNamesListener {
	final LoginInputDialog dialog;

	public RemoteNamesCallback(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAccountNamesLoaded(
			String[] remoteNames) {
		final String message = "LoadRemoteNames cost="
				+ (System.currentTimeMillis() - LoginInputDialog.getLastShowTime(dialog));
		Logger.debug(message);

		final LinkedList<String> list = new LinkedList<String>();
		if (remoteNames != null) {
			for (int i = 0; i < remoteNames.length; i++) {
			}
		} else {
		}
		// The names are added in reverse order.
		if ((remoteNames != null) && (remoteNames.length > 0)) {
			// Example: names {a, b, c} become the list [c, b, a].
			for (int i = remoteNames.length - 1; i >= 0; i--) {
				list.add(remoteNames[i]);
			}
		}
		dialog.setAccountList(list);
	}
}
