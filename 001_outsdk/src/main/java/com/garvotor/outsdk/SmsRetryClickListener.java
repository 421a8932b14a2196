/*
 * Handles the confirm button in the phone and SMS-code step. It clears both tips, then switches to
 * state 6 only when both the phone number and the SMS code pass their checks. Otherwise it
 * reorders the fields through refreshSendButtons.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 输入验证码状态"确认"按钮。<br/>
 */
final class SmsRetryClickListener implements View.OnClickListener {

    final SmsCodeSendPresenter smsCodeSendPresenter;

    SmsRetryClickListener(SmsCodeSendPresenter presenter) {
        smsCodeSendPresenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        //  清除上次的错误提示
        BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, null);
        BindPhoneView.hidePhoneTipOf(smsCodeSendPresenter.mBindView);
        BindPhoneView.setSmsCodeTip(smsCodeSendPresenter.mBindView, null);
        BindPhoneView.hideSmsTipOf(smsCodeSendPresenter.mBindView);

        // The && stops early, so the SMS code is not checked when the phone number fails.
        if (BindPhoneView.checkPhoneNum(smsCodeSendPresenter.mBindView)
                && BindPhoneView.checkSmsCode(smsCodeSendPresenter.mBindView)) {
            BindPhoneView.switchStateOf(smsCodeSendPresenter.mBindView, 6);
        } else {
            smsCodeSendPresenter.refreshSendButtons();
        }
    }

}
