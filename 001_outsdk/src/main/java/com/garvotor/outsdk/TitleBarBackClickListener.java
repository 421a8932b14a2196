/*
 * Handles the title bar back button by a fixed priority. An operation listener gets the
 * to_back_by_titlebar flag; failing that, a back-pressed callback runs; failing both, the activity
 * finishes. Only the first handler present runs.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.CustomTitleBar;

public final class TitleBarBackClickListener implements View.OnClickListener {
    final CustomTitleBar titleBar;

    public TitleBarBackClickListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v) {
        if (CustomTitleBar.getOperationListener(titleBar) != null) {
            CustomTitleBar.getOperationListener(titleBar).operateByFlag("to_back_by_titlebar", "",
                    null);
        } else if (CustomTitleBar.getOnBackPressedListener(titleBar) != null) {
            CustomTitleBar.getOnBackPressedListener(titleBar).onAction();
        } else {
            CustomTitleBar.getActivity(titleBar).finish();
        }
    }
}
