/*
 * Forwards a click on the bind screen's back control to BindPhoneView.handleBackPress and ignores
 * that method's return value.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class BindBackClickListener implements View.OnClickListener {
    final BindPhoneView view;

    public BindBackClickListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        this.view.handleBackPress();
    }
}
