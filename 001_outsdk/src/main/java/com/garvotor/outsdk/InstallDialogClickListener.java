/*
 * Routes each click by comparing the clicked view with the dialog's check box, confirm button and
 * cancel button; any other view is ignored.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.AskInstallDialog;

/**
 * The ask-install dialog's check box ("don't ask again", kept at once), confirm and cancel buttons.
 */
public final class InstallDialogClickListener implements View.OnClickListener {
	final AskInstallDialog dialog;

	public InstallDialogClickListener(AskInstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (view == AskInstallDialog.getCheckBox(dialog)) {
			// The flag is flipped from its current value and saved right away, independent of
			// which button is pressed later.
			AskInstallDialog.setNotAskAgain(dialog, !AskInstallDialog.isNotAskAgain(dialog));
			AskInstallDialog.saveNotAskAgain(dialog);
		} else if (view == AskInstallDialog.getConfirmButton(dialog)) {
			AskInstallDialog.markInstalled(dialog);
		} else if (view == AskInstallDialog.getCancelButton(dialog)) {
			UpdateCancelCallback callback = AskInstallDialog.getUpdateCancelCallback(dialog);
			// The callback is cleared before it runs, so a second cancel click finds null and does
			// not call it again.
			AskInstallDialog.clearUpdateCancelCallback(dialog);
			if (callback != null) {
				callback.onCancel();
			}
		}
	}
}
