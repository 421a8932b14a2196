package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class RemoveUserCallback implements UserRemovedListener {
	final LoginInputDialog dialog;

    public RemoveUserCallback(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onUserRemoved(boolean flag, String userName) {
		final String message = "onRemovedUser=" + userName + " isRemoteSuccess=" + flag;
		Logger.debug(message);
		// Removes only while a removal is pending, and clears that flag under the same lock,
		// so a repeated callback removes nothing.
		synchronized (LoginInputDialog.getViewCallback(dialog)) {
			if (LoginInputDialog.isRemovalPending(dialog)) {
				LoginInputDialog.deleteAccount(dialog, flag, userName);				
				LoginInputDialog.setRemovalPending(dialog, false);
			}
		}
	}
}
