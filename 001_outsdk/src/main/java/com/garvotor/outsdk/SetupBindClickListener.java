/*
 * Handles the bind button in the phone-input step. It clears both tips and, when checkPhoneNum
 * accepts the number, erases any saved SMS code and switches the view to state 6.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 输入手机号状态"绑定"按钮点击响应。
 */
final class SetupBindClickListener implements View.OnClickListener {

    final PhoneInputStep phoneInputStep;

    SetupBindClickListener(PhoneInputStep step) {
        phoneInputStep = step;
    }

    @Override
    public final void onClick(View v) {
        //  清除上次错误提示
        BindPhoneView.setPhoneNumTip(phoneInputStep.mBindView, null);
        BindPhoneView.hidePhoneTipOf(phoneInputStep.mBindView);
        BindPhoneView.setSmsCodeTip(phoneInputStep.mBindView, null);
        BindPhoneView.hideSmsTipOf(phoneInputStep.mBindView);

        // If the check fails, the tips stay cleared and the state does not change here.
        if (BindPhoneView.checkPhoneNum(phoneInputStep.mBindView)) {
            //  清除保存的校验码
            BindPhoneView.getInfo(phoneInputStep.mBindView).setSmsCode(null);

            BindPhoneView.switchStateOf(phoneInputStep.mBindView, 6);
        }
    }

}
