/*
 * Does the network work for phone binding. processPhoneState reads the entered number, the SMS
 * code and the bound number, then sends a bind request, an unbind request, or an SMS-code request
 * while it listens for incoming SMS. The pending callbacks are kept in three fields, so
 * cancelPendingRequests can flag them cancelled from both onStart and onFail. Listening uses a
 * receiver, a 30 s timeout task and a 300 ms poll task, which start together and are released
 * together by unregisterSmsReceiver.
 */
package com.garvotor.outsdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * <br>类描述:发送校验码、绑定或解绑手机号的处理状态
 */
public final class PhoneBindingPresenter extends BindStepState {

    //  监听短信接收状态
    private boolean receiverRegistered = false;

    /**
     * Created once in the constructor and reused for every registration.
     */
    private BroadcastReceiver smsReceiver;

    //  延时关闭短信监听
    private Runnable timeoutTask;

    //  定时刷新进度条
    Runnable pollTask;

    //  发送校验码请求对象
    private RequestTask smsRequest;

    //  解绑请求对象
    private RequestTask unbindRequest;

    //  绑定请求对象
    private RequestTask bindRequest;

    final BindPhoneView mBindView;

    /**
     * Refers to the same view as mBindView.
     */
    final BindPhoneView bindView;

    public PhoneBindingPresenter(BindPhoneView bindView) {
        super(bindView);
        mBindView = bindView;
        this.bindView = bindView;
        smsReceiver = new SmsReceiver(this);
    }

    //  若已有绑定的手机号，则提示并回到输入密码状态
    static boolean checkAlreadyBound(PhoneBindingPresenter presenter) {
        // Copies the cached account data into the view info first. A non-null old phone then sets
        // the already-bound tip, switches the view to state 1 and returns true. Without cached
        // data nothing changes and it returns false.
        if (AccountCache.hasData) {
            BindPhoneView.getInfo(presenter.mBindView).setUserData(AccountCache.data);
            if (BindPhoneView.getInfo(presenter.mBindView).getOldPhone() != null) {
                BindPhoneView.setPasswordTip(presenter.mBindView, BindPhoneView.getResText(StringIds.already_bind_a_phone_num));
                BindPhoneView.switchStateOf(presenter.mBindView, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Requests are not aborted: each callback's cancelled flag is set and its reference cleared,
     * so a repeated call finds nothing left to flag.
     */
    private void cancelPendingRequests() {
        if (smsRequest != null) {
            smsRequest.cancelled = true;
            smsRequest = null;
        }

        if (unbindRequest != null) {
            unbindRequest.cancelled = true;
            unbindRequest = null;
        }

        if (bindRequest != null) {
            bindRequest.cancelled = true;
            bindRequest = null;
        }

        //  短信监听动作要求立即取消
        unregisterSmsReceiver();
    }

    //  初始化界面控件配置
    @Override
    public final void initViews() {
        super.initViews();

        ViewUtils.prepareActivity(BindPhoneView.getActivity(mBindView));

        BindPhoneView.updateTitle(mBindView);

        BindPhoneView.showUserHint(mBindView);

        BindPhoneView.showSuggestText(mBindView);

        //  显示手机号输入框
        BindPhoneView.showPhoneNumRow(mBindView);

        BindPhoneView.showSendSmsNote(mBindView);

        BindPhoneView.toggleSmsRow(mBindView);

        //  显示"绑定"按钮文字
        BindPhoneView.showBindButtonText(mBindView);

        //  处理中不响应"绑定"按钮
        BindPhoneView.getNextButton(mBindView).setOnClickListener(null);

        //  显示“跳过此步”按钮
        BindPhoneView.showSkipButton(mBindView);
    }

    @Override
    public final void onStart() {
        //  无意义的请求都要停止
        cancelPendingRequests();

        // Cancelling comes before the base onStart, so anything that call starts is left running.
        super.onStart();
    }

    @Override
    public final void onSubmit() {
        processPhoneState();
    }

    @Override
    public final void onFail() {
        //  相关请求无意义，直接取消掉
        cancelPendingRequests();

        // Turning off auto verify before the switch to state 7 sends any later pass of
        // processPhoneState down the loading-dialog branch instead of the progress-bar branch.
        BindPhoneView.getInfo(mBindView).setAutoVerify(false);

        BindPhoneView.switchStateOf(mBindView, 7);
    }

    /**
     * 检测手机绑定状态，根据需要发送验证码、绑定或解绑。
     */
    final void processPhoneState() {
        // Each pass reads the view info again, and every branch reads it once more after showing
        // its dialog. If the values no longer fit that branch, continue starts a new pass. For
        // example, if the bound number becomes null while the unbind dialog is up, the next pass
        // takes the bind branch.
        while (true) {
            String phoneNum = BindPhoneView.getPhoneNumFromInfo(mBindView);
            String smsCode = BindPhoneView.getSmsCodeExtra(mBindView);
            String userPhoneNum = BindPhoneView.getUserPhoneNum(mBindView);

            //  输入了手机号
            if (phoneNum != null) {
                //  输入了短信校验码
                if (smsCode != null) {
                    //  未绑定手机则尝试绑定此手机号
                    if (userPhoneNum == null) {
                        //  显示加载框
                        BindPhoneView.getProgressBarView(mBindView).show();
                        BindPhoneView.getLoadingView(mBindView).showMessage(BindPhoneView.getResText(StringIds.phone_num_binding));

                        //  再次读取
                        phoneNum = BindPhoneView.getPhoneNumFromInfo(mBindView);
                        smsCode = BindPhoneView.getSmsCodeExtra(mBindView);
                        userPhoneNum = BindPhoneView.getUserPhoneNum(mBindView);

                        //  状态已变化，重新判断
                        if (smsCode == null || phoneNum == null || userPhoneNum != null) {
                            continue;
                        }

                        String newPhoneMessage = "newPhoneNum=" + phoneNum;
                        Logger.debug(newPhoneMessage);
                        String smsCodeMessage = "smsCode=" + smsCode;
                        Logger.debug(smsCodeMessage);

                        // The callback is given the number being bound; the request carries the
                        // session token, that number and the SMS code.
                        BindPhoneCallback callback = new BindPhoneCallback(this, phoneNum);
                        new BindPhoneRequest(BindPhoneView.getActivity(mBindView), BindPhoneView.getInfo(mBindView).token).execute(
                                callback,
                                BindPhoneView.getInfo(mBindView).getSessionToken(),
                                phoneNum,
                                smsCode);
                        // Kept so that cancelPendingRequests can flag it.
                        bindRequest = callback;
                    } else {
                        //  已绑定手机则先解绑
                        //  显示加载框
                        BindPhoneView.getProgressBarView(mBindView).show();
                        BindPhoneView.getLoadingView(mBindView).showMessage(BindPhoneView.getResText(StringIds.phone_num_unbinding));

                        //  再次读取
                        userPhoneNum = BindPhoneView.getUserPhoneNum(mBindView);
                        // The unbind targets the currently bound number, not the newly entered
                        // one.
                        if (userPhoneNum == null) {
                            continue;
                        }

                        DelAccountBindCallback callback = new DelAccountBindCallback(this);
                        new UnbindPhoneRequest(BindPhoneView.getActivity(mBindView), BindPhoneView.getInfo(mBindView).token).execute(
                                callback,
                                BindPhoneView.getInfo(mBindView).getSessionToken(),
                                userPhoneNum);
                        unbindRequest = callback;
                    }
                } else {
                    //  未输入校验码，则向该手机号发送校验码
                    if (BindPhoneView.getInfo(mBindView).isAutoVerify()) {
                        // In auto-verify mode the attempt counter is reset and shown on the
                        // progress bar, which SmsPollRunnable then advances every 300 ms;
                        // otherwise only the loading dialog is shown.
                        BindPhoneView.resetAttempts(mBindView);
                        BindPhoneView.getProgressBarView(mBindView).setProgress(BindPhoneView.getAttempts(mBindView));
                        BindPhoneView.getProgressBarView(mBindView).setMessage(BindPhoneView.getResText(StringIds.phone_num_verifing));
                    } else {
                        BindPhoneView.getLoadingView(mBindView).showMessage(BindPhoneView.getResText(StringIds.phone_num_verifing));
                    }

                    //  再次读取手机号
                    phoneNum = BindPhoneView.getPhoneNumFromInfo(mBindView);
                    if (phoneNum == null) {
                        continue;
                    }

                    //  开始监听短信
                    BindPhoneView.getActivity(mBindView).registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
                    // Set right after registering so that unregisterSmsReceiver knows there is a
                    // registration to undo.
                    receiverRegistered = true;

                    timeoutTask = new SmsTimeoutRunnable(this);
                    // After 30000 ms SmsTimeoutRunnable stops the listening and switches to state
                    // 7; the poll task first runs after 300 ms.
                    BindPhoneView.getHandler(mBindView).postDelayed(timeoutTask, 30000);
                    pollTask = new SmsPollRunnable(this);
                    BindPhoneView.getHandler(mBindView).postDelayed(pollTask, 300);

                    String message = "请求发送校验码到：" + phoneNum;
                    Logger.debug(message);

                    SendSmsCodeCallback callback = new SendSmsCodeCallback(this);

                    // Passes the same "2" argument that SendSmsClickListener uses.
                    new SendSmsRequest(BindPhoneView.getActivity(mBindView), BindPhoneView.getInfo(mBindView).token).execute(callback, phoneNum, "2");

                    smsRequest = callback;

                    //  开始倒计时
                    BindPhoneView.startCountdown(mBindView);
                }
                // Every branch that sent a request or updated the dialog ends the loop here; only
                // continue leads to another pass.
                return;
            } else {
                //  未输入手机号
                BindPhoneView.chooseUiState(mBindView);
                // Without a phone number no request is sent, and the view picks its UI state
                // through chooseUiState.
                return;
            }
        }
    }

    /**
     * Repeated calls are harmless: the flag and the null check turn later calls into no-ops. Both
     * handler tasks are removed together because they are always posted together, and timeoutTask
     * is the one tested.
     */
    final void unregisterSmsReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            BindPhoneView.getActivity(mBindView).unregisterReceiver(smsReceiver);
        }

        if (timeoutTask != null) {
            BindPhoneView.getHandler(mBindView).removeCallbacks(timeoutTask);
            BindPhoneView.getHandler(mBindView).removeCallbacks(pollTask);
            timeoutTask = null;
        }
    }

}
