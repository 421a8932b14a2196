/*
 * Handles the response to a send-code request made from SmsCodeSendPresenter's send button. When
 * resultCode is 0 and errno can be read, errno 0 counts as success and leaves the countdown
 * running. Any other errno sets a tip, clears the countdown and refreshes both tips. A null
 * response, a non-zero resultCode or a JSON error clears the countdown and refreshes only the
 * phone tip.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取校验码回调。<br/>
 */
final class SendSmsCallback extends RequestTask {

    final SmsCodeSendPresenter smsCodeSendPresenter;

    SendSmsCallback(SmsCodeSendPresenter presenter) {
        smsCodeSendPresenter = presenter;
    }

    @Override
    public final void onResponse(int resultCode, JSONObject response) {
        if (response != null) {
            // Stays false unless errno is 0, and it decides below whether the countdown is
            // cleared.
            boolean processed = false;
            String message = "mOnReqSendSmsCode=" + response.toString();
            Logger.debug(message);
            if (resultCode == 0) {
                try {
                    // getInt throws JSONException when errno is missing or not numeric; the catch
                    // then falls through to the generic failure handling at the end.
                    int errno = response.getInt("errno");

                    // 发送短信结果
                    switch (errno) {
                        //  验证码发送成功
                        case 0:
                            processed = true;
                            break;

                        case 1100:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.phone_num_illegal));
                            break;

                        case 1105:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.phone_num_not_exist));
                            break;

                        case 1106:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.phone_num_already_bind_other_account));
                            break;

                        case 1107:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.phone_num_cannot_empty));
                            break;

                        case 1400:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_condition_illegal));
                            break;

                        //  发送短信请求时间间隔太短
                        case 1401:
                            // This is the only case that writes the SMS-code tip; every other
                            // failure writes the phone-number tip, so both tips are refreshed
                            // below.
                            BindPhoneView.setSmsCodeTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_interval_too_short));
                            break;

                        //  当天发送次数太多
                        case 1402:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_too_many_times_today));
                            break;

                        // Shows the same text as case 1402.
                        case 1403:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_too_many_times_today));
                            break;

                        case 1450:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_err_ip_forbid));
                            break;

                        case 1451:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.send_sms_code_err_phone_forbid));
                            break;

                        //  验证码错误次数过多
                        case 1353:
                            BindPhoneView.setPhoneNumTip(smsCodeSendPresenter.mBindView, BindPhoneView.getResText(StringIds.phone_sms_code_too_many_errors));
                            break;

                        //  未知错误
                        default:
                            // An unlisted code is appended to the unknown-errno text; for example
                            // errno 1999 gives that text followed by "1999".
                            BindPhoneView.setPhoneNumTip(
                                    smsCodeSendPresenter.mBindView,
                                    BindPhoneView.getResText(StringIds.bind_phone_unknown_errno) + errno);
                            break;
                    }

                    //  发送短信请求失败，倒计时清空重来
                    if (!processed) {
                        // Clearing the countdown makes the send button work again, because
                        // SendSmsClickListener ignores clicks while the countdown is above zero.
                        BindPhoneView.clearCountdown(smsCodeSendPresenter.mBindView);
                        BindPhoneView.refreshSmsTipOf(smsCodeSendPresenter.mBindView);
                        BindPhoneView.refreshPhoneTipOf(smsCodeSendPresenter.mBindView);
                    }
                    // Returns so that the generic failure handling below runs only after a
                    // JSONException or when the first checks fail.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //  请求失败时
        BindPhoneView.clearCountdown(smsCodeSendPresenter.mBindView);
        // On this path only the phone tip is refreshed, and the SMS-code tip is left as it was.
        BindPhoneView.refreshPhoneTipOf(smsCodeSendPresenter.mBindView);
    }

}
