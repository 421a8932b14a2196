/*
 * Skip button handler that ignores the clicked view and acts on the BindPhoneView it was built
 * with, so each instance serves that screen only.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * Click handler that calls cancelBinding on the view.
 */
public final class BindSkipClickListener implements View.OnClickListener {
    final BindPhoneView view;

    public BindSkipClickListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.cancelBinding(this.view);
    }
}
