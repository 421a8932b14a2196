/*
 * Starts a login from the keyboard's done or enter action. When the security code row is visible
 * it requires a non-empty code, and otherwise a non-empty password. The user name is not checked.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginEditorActionListener implements
		TextView.OnEditorActionListener {
	final LoginInputDialog dialog;

	public LoginEditorActionListener(LoginInputDialog dialog) {
		this.dialog = dialog;
	}
	

	@Override
	public final boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		boolean result = false;
		final String message = "actionId = " + actionId;
		Logger.debug(message);
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL) {
			// A null event or a key-down event triggers the login, so the matching key-up does not
			// log in a second time.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				if (LoginInputDialog.isSecurityLayoutVisible(dialog)) {
					if (!TextUtils.isEmpty(LoginInputDialog.callGetSecurityCodeText(dialog))) {
						LoginInputDialog.callDoLogin(dialog, true);
					}
				} else {
					if (!TextUtils.isEmpty(LoginInputDialog.getPwdInput(dialog).getText().toString())) {
						LoginInputDialog.callDoLogin(dialog, true);
					}
				}
			}
			// Done and enter are always reported as handled, even when no login starts.
			result = true;
		}
		return result;
	}

}
