/*
 * Shows or hides the bind-phone screen's SMS code clear button as the code field gains or loses
 * focus.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * The SMS code clear button shows only while the field has focus and text.
 */
public final class SmsCodeFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView view;

    public SmsCodeFocusListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus with an empty field leaves the button as it was; SmsCodeTextWatcher
            // shows it once text arrives.
            if (!TextUtils.isEmpty(BindPhoneView.getSmsCodeEdit(this.view).getText().toString())) {
                BindPhoneView.getSmsCodeClear(this.view).setVisibility(View.VISIBLE);
            }
            return;
        }
        BindPhoneView.getSmsCodeClear(this.view).setVisibility(View.GONE);
    }
}
