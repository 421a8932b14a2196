/*
 * Empties the phone number field of the given BindPhoneView when its clear control is clicked, by
 * setting the field's text to an empty string.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class PhoneNumClearListener implements View.OnClickListener {
    final BindPhoneView view;

    public PhoneNumClearListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.getPhoneNumEdit(this.view).setText("");
    }
}
