package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * Confirm click on the success step.
 */
final class BindStepFirstClickListener implements View.OnClickListener {
    final BindStepFirst stepFirst;

    BindStepFirstClickListener(BindStepFirst stepFirst2) {
        this.stepFirst = stepFirst2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.callbackSuccess(this.stepFirst.view2);
    }
}
