package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

/**
 * Empties the phone number field. The text watcher then hides the clear button and the tip.
 */
public final class CodeClearListener implements View.OnClickListener {
    final BindPhoneView view;

    public CodeClearListener(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        BindPhoneView.getPhoneNumEdit(this.view).setText("");
    }
}
