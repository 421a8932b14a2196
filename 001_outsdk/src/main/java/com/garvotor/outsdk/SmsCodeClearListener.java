/*
 * Empties the SMS code field of the given BindPhoneView when its clear control is clicked, by
 * setting its text to an empty string.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class SmsCodeClearListener implements View.OnClickListener {
    final BindPhoneView view;

    public SmsCodeClearListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.getSmsCodeEdit(this.view).setText("");
    }
}
