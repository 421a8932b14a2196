/*
 * Runs 30 seconds after PhoneBindingPresenter starts listening for SMS. It stops the receiver and
 * the polling, turns off auto verify, sets the SMS-code tip and switches the view to state 7.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 等待短信超时后关闭短信监听。
 */
final class SmsTimeoutRunnable implements Runnable {

    final PhoneBindingPresenter phoneBindingPresenter;

    SmsTimeoutRunnable(PhoneBindingPresenter presenter) {
        phoneBindingPresenter = presenter;
    }

    @Override
    public final void run() {
        phoneBindingPresenter.unregisterSmsReceiver();

        BindPhoneView.getInfo(phoneBindingPresenter.mBindView).setAutoVerify(false);
        BindPhoneView.setSmsCodeTip(phoneBindingPresenter.mBindView, BindPhoneView.getResText(StringIds.pls_input_sms_code));

        BindPhoneView.switchStateOf(phoneBindingPresenter.mBindView, 7);
    }

}
