/*
 * Ties the phone number field's clear control to whether the field holds text, and discards the
 * field's earlier error tip on every change.
 */
package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class PhoneNumTextWatcher implements TextWatcher {
    final BindPhoneView view;

    public PhoneNumTextWatcher(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or null text hides the clear control with GONE; any character makes it visible
        // again.
        if (TextUtils.isEmpty(s)) {
            BindPhoneView.getPhoneNumClear(this.view).setVisibility(View.GONE);
        } else {
            BindPhoneView.getPhoneNumClear(this.view).setVisibility(View.VISIBLE);
        }
        // The old tip no longer matches the edited number, so the stored tip is cleared to null
        // and its view is hidden.
        BindPhoneView.setPhoneNumTip(this.view, null);
        BindPhoneView.hidePhoneTipOf(this.view);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
