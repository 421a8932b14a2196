/*
 * Shows or hides the bind screen's password clear button as the password field gains or loses
 * focus.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * The password clear button shows only while the field has focus and text.
 */
public final class BindPasswordFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView view;

    public BindPasswordFocusListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // When the field gains focus while empty, the button stays as it was.
        // BindPasswordTextWatcher shows it once text is typed.
        if (hasFocus) {
            if (!TextUtils.isEmpty(BindPhoneView.getPasswordEdit(this.view).getText().toString())) {
                BindPhoneView.getPasswordClear(this.view).setVisibility(View.VISIBLE);
            }
            return;
        }
        // Losing focus hides the button whatever the field holds.
        BindPhoneView.getPasswordClear(this.view).setVisibility(View.GONE);
    }
}
