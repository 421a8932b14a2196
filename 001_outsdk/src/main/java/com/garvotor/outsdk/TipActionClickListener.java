/*
 * Click handler for the tip bar's action button: the button's tag, as a string, is dispatched
 * through ActionDispatcher and then the bar is hidden.
 */
package com.garvotor.outsdk;

import android.view.View;

final class TipActionClickListener implements View.OnClickListener {
    final TipBar owner;

    TipActionClickListener(TipBar tipBar) {
        owner = tipBar;
    }

    @Override
    public final void onClick(View v) {
        String action = String.valueOf(v.getTag());
        ActionDispatcher.dispatch(owner.activity, owner.intent, action);
        owner.hide();
    }
}
