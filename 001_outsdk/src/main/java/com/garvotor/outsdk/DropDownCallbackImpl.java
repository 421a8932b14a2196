package com.garvotor.outsdk;

import android.app.Activity;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Deletes an account name of the drop-down: the account app removes it too when it is bound (off
 * the UI thread), then the dialog's UserRemovedListener takes it out of the history.
 */
public final class DropDownCallbackImpl implements DeleteUserNameListener {
	final LoginInputDialog dialog;

	public DropDownCallbackImpl(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDeleteUserName(final String userName) {
		LoginInputDialog.setRemovalPending(dialog, true);
		final AccountService service = LoginInputDialog.getLoginManager(dialog).accountService;
		final Activity activity = LoginInputDialog.getActivity(dialog);
		if (service == null) {
			LoginInputDialog.getViewCallback(dialog).onUserRemoved(false, userName);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean remoteOk = false;
				try {
					remoteOk = service.removeUser(activity.getPackageName(),
							ViewUtils.getPublicKeyDigest(activity), userName) == 0;
				} catch (Exception e) {
				}
				LoginInputDialog.getViewCallback(dialog).onUserRemoved(remoteOk, userName);
			}
		}).start();
	}
}
