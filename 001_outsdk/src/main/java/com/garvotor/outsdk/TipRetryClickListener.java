/*
 * Click handler for the retry button that dispatches the post_retry action with a null extra
 * argument and hides the bar.
 */
package com.garvotor.outsdk;

import android.view.View;

final class TipRetryClickListener implements View.OnClickListener {
    final TipBar owner;

    TipRetryClickListener(TipBar tipBar) {
        owner = tipBar;
    }

    @Override
    public final void onClick(View v) {
        ActionDispatcher.dispatch(owner.activity, owner.intent, "post_retry", null);
        owner.hide();
    }
}
