/*
 * Scrolls the pay template view to its bottom whenever the close event it is registered for fires.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayTplView;

public final class PayTplRefreshListener implements
        CloseListener {
    final PayTplView view;

    public PayTplRefreshListener(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onClose() {
        PayTplView.scrollToBottom(this.view);
    }
}
