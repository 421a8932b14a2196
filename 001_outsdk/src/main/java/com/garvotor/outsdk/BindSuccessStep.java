/*
 * Final step of the bind flow: it shows the success message for the new phone and a confirm
 * button.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class BindSuccessStep extends BindStepState {
    final BindPhoneView view2;

    public BindSuccessStep(BindPhoneView view3) {
        super(view3);
        this.view2 = view3;
    }

    @Override
    public final void initViews() {
        super.initViews();
        BindPhoneView.updateTitle(this.view2);
        TextView successText = BindPhoneView.getSuccessText(this.view2);
        // The message is built from getNewPhone, which reads the bpi_new_phone_num extra.
        successText.setText(BindPhoneView.formatBindSuccess(BindPhoneView.getInfo(this.view2).getNewPhone()));
        BindPhoneView.getSuccessRow(this.view2).setVisibility(View.VISIBLE);
        BindPhoneView.getConfirmButton(this.view2).setVisibility(View.VISIBLE);
        BindPhoneView.getConfirmButton(this.view2).setOnClickListener(new BindSuccessClickListener(this));
    }

    @Override
    public final void onSubmit() {
    }

    @Override
    public final void onFail() {
        // Replaces the default cancel-and-restart: a failure at this step still reports success
        // through callbackSuccess.
        BindPhoneView.callbackSuccess(this.view2);
    }
}
