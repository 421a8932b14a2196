package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 输入手机号状态"绑定"按钮点击响应。
 */
final class SetupBindClickListener implements View.OnClickListener {

    final BindPhoneSetupHelper bindPhoneSetupHelper;

    SetupBindClickListener(BindPhoneSetupHelper presenter) {
        bindPhoneSetupHelper = presenter;
    }

    @Override
    public final void onClick(View v) {
        //  清除上次错误提示
        BindPhoneView.setPhoneNumTip(bindPhoneSetupHelper.mBindView, null);
        BindPhoneView.hidePhoneTipOf(bindPhoneSetupHelper.mBindView);
        BindPhoneView.setSmsCodeTip(bindPhoneSetupHelper.mBindView, null);
        BindPhoneView.hideSmsTipOf(bindPhoneSetupHelper.mBindView);

        if (BindPhoneView.checkPhoneNum(bindPhoneSetupHelper.mBindView)) {
            //  清除保存的校验码
            BindPhoneView.getInfo(bindPhoneSetupHelper.mBindView).setSmsCode(null);

            BindPhoneView.switchStateOf(bindPhoneSetupHelper.mBindView, 6);
        }
    }

}
