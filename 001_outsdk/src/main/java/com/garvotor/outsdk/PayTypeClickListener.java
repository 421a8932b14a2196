/*
 * Selects the clicked pay-type item in its PayTypeView.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

public final class PayTypeClickListener implements View.OnClickListener {
    final PayTypeView view;

    public PayTypeClickListener(PayTypeView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View selectedView) {
        // A click on the item that is already selected is ignored, so selection runs only when the
        // choice changes.
        if (selectedView != this.view.selectedView) {
            PayTypeView.selectItem(this.view, selectedView);
        }
    }
}
