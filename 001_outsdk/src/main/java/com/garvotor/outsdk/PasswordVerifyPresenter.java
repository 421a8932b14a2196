/*
 * Lets the user type the account password during phone binding. initViews shows the password row
 * and the next button, wires the button to PasswordNextClickListener and links the password field
 * with its clear control. The listener, not onSubmit, moves the flow on, and onFail defers to the
 * base state.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * <br>类描述:输入密码状态
 */
public final class PasswordVerifyPresenter extends BindStepState {

    final BindPhoneView mBindView;

    public PasswordVerifyPresenter(BindPhoneView bindView) {
        super(bindView);
        mBindView = bindView;
    }

    //  初始化界面控件配置
    @Override
    public final void initViews() {
        super.initViews();

        BindPhoneView.updateTitle(mBindView);

        BindPhoneView.showUserHint(mBindView);

        BindPhoneView.showBindInfo(mBindView);

        //  显示帐号密码输入框
        BindPhoneView.showPasswordRow(mBindView);

        //  显示"下一步"按钮
        BindPhoneView.showNextButton(mBindView);

        //  处理"下一步"按钮的响应
        //  1)若为空则在输入框提示"密码不能为空"
        //  2)否则进入下一状态
        BindPhoneView.getNextButton(mBindView).setOnClickListener(new PasswordNextClickListener(this));

        //  显示“跳过此步”按钮
        BindPhoneView.showSkipButton(mBindView);

        //  点击输入框上的"X"，可清空输入框
        BindPhoneView.focusEditWithClear(BindPhoneView.getPasswordEdit(mBindView), BindPhoneView.getPasswordClear(mBindView));
    }

    /**
     * Does nothing in this state, because the next-button listener is what switches the view to
     * state 2.
     */
    @Override
    public final void onSubmit() {
    }

    @Override
    public final void onFail() {
        super.onFail();
    }

}
