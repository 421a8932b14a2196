/*
 * Click handler shared by the login dialog's controls. It dispatches by comparing the clicked view
 * with each control the dialog exposes through static accessors. It acts only while the dialog's
 * callback reports state 2, and it reports a statistics code for most controls. For the login
 * button it validates the name, the encoded password and, when shown, the security code before
 * starting a login.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginClickListener implements View.OnClickListener {
	final LoginInputDialog dialog;

	
    public LoginClickListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Clicks in any other state, such as the find-password state 3, are ignored.
        if (LoginInputDialog.getDialogCallback(dialog).getState() != 2) {
            return;
        }
        // Any click other than on the arrow closes the drop-down first, so only the arrow can
        // toggle it open.
        if (LoginInputDialog.getDropDownArrow(dialog) != view) {
            LoginInputDialog.callSetDropDownVisible(dialog, false);
        }
        if (LoginInputDialog.getDropDownArrow(dialog) == view) {
            LoginInputDialog.getStatistics(dialog).report(
                    "104-");
            LoginInputDialog.setDropDownShown(dialog, !LoginInputDialog.isDropDownOpen(dialog));
            LoginInputDialog.callSetDropDownVisible(dialog, LoginInputDialog.isDropDownOpen(dialog));
        } else if (LoginInputDialog.getRememberPwdCheckBox(dialog) == view) {
            LoginInputDialog.getStatistics(dialog).report(
                    "105-");
            LoginInputDialog.setRememberPwd(dialog, !LoginInputDialog.isRememberPwdOn(dialog));

            LoginInputDialog.callUpdateMemoryPwdCheckbox(dialog);
        } else if (LoginInputDialog.getForgetPwdText(dialog) == view) {
            LoginInputDialog.getStatistics(dialog).report(
                    "106-");
            // State 3 is the find-password state in LoginActivityController's transitionTo.
            LoginInputDialog.getDialogCallback(dialog).setState(3);
        } else if (LoginInputDialog.getCaptchaContainer(dialog) == view) {
            LoginInputDialog.getStatistics(dialog).report(
                    "119-");
            // Each captcha click starts a new CaptchaRequestTask, whose result goes to the
            // dialog's captcha listener.
            new CaptchaRequestTask(LoginInputDialog.getActivity(dialog), LoginInputDialog.getIntent(dialog)).start(LoginInputDialog.getCaptchaListener(dialog));
        } else if (LoginInputDialog.getContentContainer(dialog) == view) {
            LoginInputDialog.callSetDropDownVisible(dialog, false);
        } else if (LoginInputDialog.getClearPwdButton(dialog) == view) {
            LoginInputDialog.getPwdInput(dialog).setText("");
        } else if (LoginInputDialog.getRegisterButton(dialog) == view) {
            LoginInputDialog.getStatistics(dialog).report(
                    "108-");
            LoginInputDialog.startSubActivity(dialog);

        } else if (LoginInputDialog.getLoginButton(dialog) == view) {
            final String userName = dialog.getUserName();
            final String pwd = LoginInputDialog.callGetEncodedPwd(dialog);
            LoginInputDialog.getStatistics(dialog).report(
                    "102-");

            // The literal none is rejected the same way as an empty password, so an encoded value
            // of none never reaches login.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd) || pwd.equals("none")) {
                LoginInputDialog.getErrorTipText(dialog).setVisibility(View.VISIBLE);
                LoginInputDialog.getErrorTipText(dialog).setText(StringResolver.resolve(
                                StringIds.pay_username_or_password_null));
                return;
            } else {
            	// A previous error tip is hidden only after both fields pass the empty check.
            	LoginInputDialog.hideErrorTip(dialog);
            }

			// Checks run in order: empty fields, then illegal characters in the name, then a
			// missing security code. The first check that fails shows its tip and stops.
			if (LoginInputDialog.containsIllegalChar(userName)) {
				LoginInputDialog.callShowErrorTip(dialog, StringIds.reg_name_with_special);
				return;
			}
            if (LoginInputDialog.isSecurityLayoutVisible(dialog)) {
                final String code = LoginInputDialog.callGetSecurityCodeText(dialog);
                if (code == null || code.length() == 0) {
                	LoginInputDialog.callShowErrorTip(dialog, StringIds.security_code_tip);
                    return;
                }
            }
            // Passing true matches the keyboard action path. The automatic path in
            // LoginInputRunnable passes false.
            LoginInputDialog.callDoLogin(dialog, true);
            LoginInputDialog.getStatistics(dialog).report("103-");
        }
    }
}
