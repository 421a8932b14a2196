package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import org.json.JSONObject;

/**
 * The login dialog's login result: the progress goes, and the dialog handles the result; a failed
 * login returns the screen to the input state.
 */
public final class DialogLoginTask extends LoginTask {
	final LoginInputDialog dialog;

	public DialogLoginTask(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(JSONObject result) {
		if (cancelled) {
			return;
		}
		LoginInputDialog.getLoginProgress(dialog).hide();
		if (!LoginInputDialog.callHandleLoginResult(dialog, result)) {
			LoginInputDialog.getDialogCallback(dialog).setState(2);
			if (ViewUtils.isWapApn(LoginInputDialog.getActivity(dialog))) {
				ViewUtils.showNotice(LoginInputDialog.getActivity(dialog), 5,
						StringResolver.resolve(StringIds.apn_wap_tips), true);
			}
		}
	}
}
