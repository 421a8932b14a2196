/*
 * Advances the auto-verify progress. Each run shows the current attempt count on the progress bar,
 * increments it and posts the presenter's pollTask again after 300 ms. This repeats until
 * unregisterSmsReceiver removes the task from the handler.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * 每300毫秒刷新一次进度。
 */
final class SmsPollRunnable implements Runnable {

    final PhoneBindingPresenter phoneBindingPresenter;

    SmsPollRunnable(PhoneBindingPresenter presenter) {
        phoneBindingPresenter = presenter;
    }

    @Override
    public final void run() {
        BindPhoneView.getProgressBarView(phoneBindingPresenter.mBindView).setProgress(BindPhoneView.getAttempts(phoneBindingPresenter.mBindView));

        BindPhoneView.incrementAttemptCount(phoneBindingPresenter.mBindView);

        BindPhoneView.getHandler(phoneBindingPresenter.mBindView).postDelayed(phoneBindingPresenter.pollTask, 300);
    }

}
