/*
 * First step of the bind flow: it shows the title and, on submit, routes to the next state.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class BindStartStep extends BindStepState {
    final BindPhoneView view3;

    public BindStartStep(BindPhoneView view4) {
        super(view4);
        this.view3 = view4;
    }

    @Override
    public final void initViews() {
        super.initViews();
        BindPhoneView.updateTitle(this.view3);
    }

    @Override
    public final void onSubmit() {
        // Only a user with both a show name and a current phone goes straight to state 1. If
        // either value is missing, chooseUiState decides instead.
        if (BindPhoneView.getInfo(this.view3).getShowName() != null) {
            if (BindPhoneView.getInfo(this.view3).getCurrentPhone() != null) {
                BindPhoneView.switchStateOf(this.view3, 1);
            } else {
                BindPhoneView.chooseUiState(this.view3);
            }
        } else {
            BindPhoneView.chooseUiState(this.view3);
        }
    }

    @Override
    public final void onFail() {
        super.onFail();
    }
}
