/*
 * Handles the two buttons of the submitted order view. Confirm reports the host's order id as
 * confirmed, sets the activity result and finishes the activity. Cancel reports the order id as
 * cancelled and calls updatePayMode on the host.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.SubmitedOrderView;

public final class SubmitedOrderClickListener implements View.OnClickListener {
    final SubmitedOrderView view;

    public SubmitedOrderClickListener(SubmitedOrderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (v == SubmitedOrderView.getConfirmButton(this.view)) {
            SubmitedOrderView.getReporter(this.view).confirmOrder(SubmitedOrderView.getHost(this.view).orderId);
            // The result is set before finish so the activity can return it.
            SubmitedOrderView.getHost(this.view).setResult(SubmitedOrderView.getActivity(this.view));
            SubmitedOrderView.getActivity(this.view).finish();
        } else {
            // Clicks on any other view do nothing.
            if (v == SubmitedOrderView.getCancelButton(this.view)) {
                SubmitedOrderView.getReporter(this.view).cancelOrder(SubmitedOrderView.getHost(this.view).orderId);
                SubmitedOrderView.getHost(this.view).updatePayMode();
            }
        }
    }
}
