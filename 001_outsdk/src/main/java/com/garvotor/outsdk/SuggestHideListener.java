/*
 * Hides the SuggestView with GONE when the attached control is clicked, so the suggestion list
 * stops taking layout space.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.SuggestView;

public final class SuggestHideListener implements View.OnClickListener {
    final SuggestView view;

    public SuggestHideListener(SuggestView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View v) {
        this.view.setVisibility(View.GONE);
    }
}
