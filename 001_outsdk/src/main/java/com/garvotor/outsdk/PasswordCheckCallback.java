/*
 * Handles the passport server's answer to the password check on the bind-phone screen. Errno 0
 * clears and hides the password tip and lets the view choose its next UI state. Each listed
 * nonzero errno sets its own tip text. An unlisted errno shows a generic text followed by the
 * number. Every error path, and any answer that is null, not status 0 or without a readable errno,
 * ends with switchStateOf(view, 1).
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *密码验证回调。<br/>
 */
final class PasswordCheckCallback extends RequestTask {

    /**
     * All view updates go to this presenter's mBindView, read afresh on each response.
     */
    final LoginVerifyPresenter loginVerifyPresenter;

    PasswordCheckCallback(LoginVerifyPresenter presenter) {
        loginVerifyPresenter = presenter;
    }

    @Override
    public final void onResponse(int resultCode, JSONObject response) {
        // A null response means no answer came; PassportRequest pairs it with status -1.
        if (response != null) {
            // The whole answer is logged at debug level before any check is made.
            String message = "mOnReqLogin=" + response.toString();
            Logger.debug(message);

            if (resultCode == 0) {
                try {
                    // getInt throws when errno is missing or not a number; the catch below then
                    // falls through to the final state switch.
                    int errno = response.getInt("errno");

                    switch (errno) {
                        case 0:
                            // Success clears the tip text as well as hiding it.
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, null);
                            BindPhoneView.hidePasswordTipOf(loginVerifyPresenter.mBindView);
                            // On success, chooseUiState decides the next state instead of the
                            // fixed state 1 used by the error paths.
                            BindPhoneView.chooseUiState(loginVerifyPresenter.mBindView);
                            return;
                        //  参数错误
                        case 4001:
                            // 4001 and 4002 share the same wrong-params text and state change.
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_wrong_params));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 4002:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_wrong_params));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        //  账号为空
                        case 5006:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_account_cannot_empty));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        // 密码为空
                        case 5002:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_password_cannot_empty));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 5010:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView,BindPhoneView.getResText(StringIds.bind_phone_show_captcha));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 5011:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_wrong_captcha));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        //  错误请求
                        case 5012:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_invalid_request));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 5007:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_already_unbind));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 5008:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_account_not_login));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        //  密码错误
                        case 5009:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_wrong_password));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        //  超过最大错误密码次数限制
                        case 5025:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_reach_max_wrong_password_limit));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        case 5099:
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_unknown));
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                        default:
                            // Unlisted codes append the raw errno to a generic text; for example,
                            // errno 6000 shows that text followed by 6000.
                            BindPhoneView.setPasswordTip(loginVerifyPresenter.mBindView, BindPhoneView.getResText(StringIds.bind_phone_unknown_errno) + errno);
                            BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
                            return;
                    }
                } catch (JSONException e) {
                    // The error is only printed; control goes on to the state switch below.
                    e.printStackTrace();
                }
            }
        }

        // Reached when the response is null, the status isn't 0 or errno can't be read; the view
        // goes to state 1 and keeps whatever tip it already had.
        BindPhoneView.switchStateOf(loginVerifyPresenter.mBindView, 1);
    }

}
