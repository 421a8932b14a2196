/*
 * Handles the next button in the password-entry step. A non-empty trimmed password clears and
 * hides the password tip and moves the view to state 2. An empty one sets the "cannot be empty"
 * tip and refreshes it on screen.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 输入密码状态下"下一步"点击事件。<br/>
 */
final class PasswordNextClickListener implements View.OnClickListener {

    final PasswordVerifyPresenter passwordVerifyPresenter;

    PasswordNextClickListener(PasswordVerifyPresenter presenter) {
        passwordVerifyPresenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        String password = BindPhoneView.getPasswordEdit(passwordVerifyPresenter.mBindView).getText().toString().trim();
        // The text is trimmed first, so input of only spaces takes the empty branch and stays in
        // this state.
        if (!TextUtils.isEmpty(password)) {
            //  清除上次错误提示
            BindPhoneView.setPasswordTip(passwordVerifyPresenter.mBindView, null);
            BindPhoneView.hidePasswordTipOf(passwordVerifyPresenter.mBindView);

            BindPhoneView.switchStateOf(passwordVerifyPresenter.mBindView, 2);
        } else {
            //  提示"密码不能为空"
            BindPhoneView.setPasswordTip(passwordVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_password_cannot_empty));
            BindPhoneView.refreshPasswordTipOf(passwordVerifyPresenter.mBindView);
        }
    }

}
