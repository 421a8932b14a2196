/*
 * Lets the success step's confirm button end binding through BindPhoneView.callbackSuccess, the
 * same path the step's onFail takes.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * Confirm click on the success step.
 */
final class BindSuccessClickListener implements View.OnClickListener {
    /**
     * Kept for its view2 field, the bind-phone view the step was built on.
     */
    final BindSuccessStep stepFirst;

    BindSuccessClickListener(BindSuccessStep stepFirst2) {
        this.stepFirst = stepFirst2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.callbackSuccess(this.stepFirst.view2);
    }
}
