/*
 * Base for the bind flow's step states; each instance is tied to one BindPhoneView.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public abstract class BindStepState {
    final BindPhoneView view;

    BindStepState(BindPhoneView view2) {
        this.view = view2;
    }

    /**
     * Resets the screen by hiding every row, button and tip and stopping the loading and progress
     * views. Subclasses call super first and then show only their own widgets.
     */
    public void initViews() {
        BindPhoneView.hideUserHintOf(this.view);
        BindPhoneView.hideSuggestText(this.view);
        BindPhoneView.hideBindInfo(this.view);
        BindPhoneView.hidePasswordRow(this.view);
        BindPhoneView.hidePhoneNumRow(this.view);
        BindPhoneView.hideSendSmsNote(this.view);
        BindPhoneView.hideSmsRowOf(this.view);
        BindPhoneView.hideNextButton(this.view);
        BindPhoneView.hideSkipButton(this.view);
        BindPhoneView.getSuccessRow(this.view).setVisibility(View.GONE);
        BindPhoneView.getConfirmButton(this.view).setVisibility(View.GONE);
        BindPhoneView.getLoadingView(this.view).hide();
        BindPhoneView.getProgressBarView(this.view).stop();
    }

    public abstract void onSubmit();

    public void onStart() {
    }

    /**
     * On failure, the default cancels the binding in progress and reruns onStart, which does
     * nothing unless a subclass overrides it.
     */
    public void onFail() {
        BindPhoneView.cancelBinding(this.view);
        onStart();
    }
}
