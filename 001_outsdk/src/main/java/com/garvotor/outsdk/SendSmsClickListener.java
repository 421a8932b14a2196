/*
 * Handles the send-code button in the phone-input step. It ignores clicks while a countdown is
 * running, clears both tips, and sends a SendSmsRequest to the normalized new phone number when
 * checkPhoneNum accepts it, then starts the countdown. The callback goes into the presenter's
 * smsRequest so that the presenter can cancel it. A rejected number reorders the fields through
 * refreshSendButtons instead.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 发送校验码按钮。<br/>
 */
final class SendSmsClickListener implements View.OnClickListener {

    final SmsCodeSendPresenter smsCodeSendPresenter;

    SendSmsClickListener(SmsCodeSendPresenter presenter) {
        smsCodeSendPresenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        //  已经在倒计时了，等他完事吧
        if (BindPhoneView.getCountdown(smsCodeSendPresenter.mBindView) > 0) {
            return;
        }

        //  清除上次错误提示
        BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, null);
        BindPhoneView.hidePhoneTipOf(smsCodeSendPresenter.mBindView);
        BindPhoneView.setSmsCodeTip(smsCodeSendPresenter.mBindView, null);
        BindPhoneView.hideSmsTipOf(smsCodeSendPresenter.mBindView);

        // A number that passes the check but is empty, or normalizes to empty, sends nothing and
        // starts no countdown.
        if (BindPhoneView.checkPhoneNum(smsCodeSendPresenter.mBindView)) {
            String phoneNum = BindPhoneView.getInfo(smsCodeSendPresenter.mBindView).getNewPhone();
            if (!TextUtils.isEmpty(phoneNum)) {
                String account = LoginTypeParser.normalizePhoneNum(phoneNum);
                if (!TextUtils.isEmpty(account)) {
                    String message = "请求发送校验码到：" + account;
                    Logger.debug(message);
                    SendSmsCallback callback = new SendSmsCallback(smsCodeSendPresenter);
                    new SendSmsRequest(BindPhoneView.getActivity(smsCodeSendPresenter.mBindView),
                            BindPhoneView.getInfo(smsCodeSendPresenter.mBindView).token).execute(callback, account, "2");
                    smsCodeSendPresenter.smsRequest = callback;

                    //  开始倒计时
                    BindPhoneView.startCountdown(smsCodeSendPresenter.mBindView);
                }
            }
        } else {
            smsCodeSendPresenter.refreshSendButtons();
        }
    }

}
