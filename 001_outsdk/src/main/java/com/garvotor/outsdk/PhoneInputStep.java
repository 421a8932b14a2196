/*
 * Sets up the phone-number entry state on the shared BindPhoneView: initViews updates the title,
 * hints, phone row, button text and skip button. It binds the next button to a
 * SetupBindClickListener for this step. onSubmit does nothing, and onFail only defers to the base
 * state.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * <br>类描述:输入手机号状态
 */
public final class PhoneInputStep extends BindStepState {

    final BindPhoneView mBindView;

    public PhoneInputStep(BindPhoneView bindView) {
        super(bindView);
        mBindView = bindView;
    }

    //  初始化界面控件配置
    @Override
    public final void initViews() {
        // The base state's setup runs before this step's own view changes.
        super.initViews();

        BindPhoneView.updateTitle(mBindView);

        BindPhoneView.showUserHint(mBindView);

        BindPhoneView.showSuggestText(mBindView);

        //  显示手机号输入框
        BindPhoneView.showPhoneNumRow(mBindView);

        BindPhoneView.showSendSmsNote(mBindView);

        //  显示"绑定"按钮文字
        BindPhoneView.showBindButtonText(mBindView);

        //  处理"绑定"按钮的响应
        BindPhoneView.getNextButton(mBindView).setOnClickListener(new SetupBindClickListener(this));

        //  显示“跳过此步”按钮
        BindPhoneView.showSkipButton(mBindView);

        //  点击输入框上的"X"，可清空输入框
        BindPhoneView.focusEditWithClear(BindPhoneView.getPhoneNumEdit(mBindView), BindPhoneView.getPhoneNumClear(mBindView));
    }

    @Override
    public final void onSubmit() {
    }

    @Override
    public final void onFail() {
        super.onFail();
    }

}
