/*
 * Sets the visibility of the bind-phone number field's clear button when the field's focus
 * changes, reaching the field and button through BindPhoneView's static accessors.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * The phone number clear button shows only while the field has focus and text.
 */
public final class PhoneNumFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView view;

    public PhoneNumFocusListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus on an empty field changes nothing, so the button keeps whatever
            // visibility it already had.
            if (!TextUtils.isEmpty(BindPhoneView.getPhoneNumEdit(this.view).getText().toString())) {
                BindPhoneView.getPhoneNumClear(this.view).setVisibility(View.VISIBLE);
            }
            return;
        }
        // Losing focus always hides the button, even when text remains.
        BindPhoneView.getPhoneNumClear(this.view).setVisibility(View.GONE);
    }
}
