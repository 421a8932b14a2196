/*
 * Lets the user enter a phone number and an SMS code. initViews shows both rows, wires the
 * send-code button to SendSmsClickListener and the confirm button to SmsRetryClickListener, then
 * sets the field order with refreshSendButtons. The send listener stores its callback in
 * smsRequest, and onStart and onFail mark it cancelled; onSubmit does nothing.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * <br>类描述:输入手机号、请求发送短信校验码状态
 */
public final class SmsCodeSendPresenter extends BindStepState {

    //  请求状态记录
    RequestTask smsRequest;

    final BindPhoneView mBindView;

    public SmsCodeSendPresenter(BindPhoneView bindView) {
        super(bindView);
        mBindView = bindView;
    }

    //  取消网络请求
    private void cancelSmsRequest() {
        // The reference is kept after flagging, so a repeated call flags the same callback again.
        if (smsRequest != null) {
            smsRequest.cancelled = true;
        }
    }

    //  初始化界面控件配置
    @Override
    public final void initViews() {
        super.initViews();

        BindPhoneView.updateTitle(mBindView);

        BindPhoneView.showUserHint(mBindView);

        BindPhoneView.showSuggestText(mBindView);

        //  显示手机号输入框
        BindPhoneView.showPhoneNumRow(mBindView);

        //  显示验证码布局
        BindPhoneView.showSmsRowOf(mBindView);

        //  配置"发送校验码"按钮的响应
        BindPhoneView.getSendSmsButton(mBindView).setOnClickListener(new SendSmsClickListener(this));

        BindPhoneView.showBindButtonText(mBindView);

        //  配置“确定”按钮的响应
        BindPhoneView.getNextButton(mBindView).setOnClickListener(new SmsRetryClickListener(this));

        //  显示“跳过此步”按钮
        BindPhoneView.showSkipButton(mBindView);

        refreshSendButtons();
    }

    @Override
    public final void onStart() {
        //  相关请求无意义，直接取消掉
        cancelSmsRequest();
    }

    @Override
    public final void onSubmit() {
    }

    @Override
    public final void onFail() {
        //  相关请求无意义，直接取消掉
        cancelSmsRequest();

        super.onFail();
    }

    /**
     * When only the SMS-code tip is set, the phone field is configured first and the SMS field
     * last. In every other case (no tips, only the phone tip, or both) the SMS field goes first
     * and the phone field last.
     */
    final void refreshSendButtons() {
        //  按错误提示的状态决定两个输入框的配置顺序
        if (BindPhoneView.getPhoneNumTip(mBindView) == null && BindPhoneView.getSmsCodeTip(mBindView) != null) {
            BindPhoneView.focusEditWithClear(BindPhoneView.getPhoneNumEdit(mBindView), BindPhoneView.getPhoneNumClear(mBindView));
            BindPhoneView.focusEditWithClear(BindPhoneView.getSmsCodeEdit(mBindView), BindPhoneView.getSmsCodeClear(mBindView));
        } else {
            BindPhoneView.focusEditWithClear(BindPhoneView.getSmsCodeEdit(mBindView), BindPhoneView.getSmsCodeClear(mBindView));
            BindPhoneView.focusEditWithClear(BindPhoneView.getPhoneNumEdit(mBindView), BindPhoneView.getPhoneNumClear(mBindView));
        }
    }

}
