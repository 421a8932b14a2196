/*
 * Checks the account password during phone binding. initViews shows the password row, leaves the
 * next button without a click handler and opens the loading dialog at once. onSubmit hashes the
 * trimmed password with Md5Util and sends a CheckPasswordRequest for the normalized old phone
 * number, keeping the callback in loginRequest. onFail sets that callback's cancelled flag and
 * switches the view to state 1, and an empty password goes straight to state 1 without a request.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * <br>类描述:校验密码状态。只响应"提交"事件。
 */
public final class LoginVerifyPresenter extends BindStepState {

    //  校验密码请求状态
    private RequestTask loginRequest;

    /**
     * Holds the same view passed to the superclass, so the static BindPhoneView helpers can be
     * called with it.
     */
    final BindPhoneView mBindView;

    public LoginVerifyPresenter(BindPhoneView bindView) {
        super(bindView);
        mBindView = bindView;
    }

    //  初始化界面控件配置
    @Override
    public final void initViews() {
        super.initViews();

        ViewUtils.prepareActivity(BindPhoneView.getActivity(mBindView));

        BindPhoneView.updateTitle(mBindView);

        BindPhoneView.showUserHint(mBindView);

        BindPhoneView.showBindInfo(mBindView);

        //  显示帐号密码输入框
        BindPhoneView.showPasswordRow(mBindView);

        BindPhoneView.showNextButton(mBindView);

        // With its listener cleared, the next button does nothing in this state while the check
        // runs.
        BindPhoneView.getNextButton(mBindView).setOnClickListener(null);

        //  显示“跳过此步”按钮
        BindPhoneView.showSkipButton(mBindView);

        //  设置加载等待对话框
        BindPhoneView.getLoadingView(mBindView).setMessage(BindPhoneView.getResText(StringIds.phone_logining));
        BindPhoneView.getLoadingView(mBindView).show();
    }

    @Override
    public final void onSubmit() {
        String loginAccount = LoginTypeParser.normalizePhoneNum(BindPhoneView.getInfo(mBindView).getOldPhone());
        String password = BindPhoneView.getPasswordEdit(mBindView).getText().toString().trim();

        // The input was trimmed above, so a password of only spaces counts as empty and never
        // reaches the network.
        if (TextUtils.isEmpty(password)) {
            BindPhoneView.switchStateOf(mBindView, 1);
        } else {
            password = Md5Util.md5(password);
            PasswordCheckCallback callback = new PasswordCheckCallback(this);
            String oldPhoneMessage = "old phone=" + BindPhoneView.getInfo(mBindView).getOldPhone();
            Logger.debug(oldPhoneMessage);
            String md5Message = "md5=" + password;
            Logger.debug(md5Message);
            new CheckPasswordRequest(BindPhoneView.getActivity(mBindView), BindPhoneView.getInfo(mBindView).token).execute(callback, loginAccount, password);
            // Stored after execute so that onFail can flag this callback as cancelled.
            loginRequest = callback;
        }
    }

    @Override
    public final void onFail() {
        //  相关请求无意义，直接取消掉
        if (loginRequest != null) {
            // Only the flag is set, so the request itself is not stopped; clearing the reference
            // keeps a second onFail from touching it again.
            loginRequest.cancelled = true;
            loginRequest = null;
        }

        BindPhoneView.switchStateOf(mBindView, 1);
    }

}
