/*
 * On each amount change, stores the amount in the view's pay template and refreshes the exchange
 * text of the pay-type tip view for that template.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayTplView;

public final class ExchangeTipsListener implements
        AmountChangeListener {
    final PayTplView view;

    public ExchangeTipsListener(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onAmountChanged(long amount) {
        this.view.payTemplate.amount = amount;
        // The product name defaults to a local string. It is replaced by the pay intent's
        // product_name extra when both the intent and the extra are present.
        String productName = StringResolver
                .get(StringIds.liang_silver);
        if (PayTplView.getPayIntent(this.view) != null
                && PayTplView.getPayIntent(this.view).getStringExtra("product_name") != null) {
            productName = PayTplView.getPayIntent(this.view)
                    .getStringExtra("product_name");
        }
        PayTplView.getPayTypeTipView(this.view).setExchangeTips(
                this.view.payTemplate,
                productName);
    }
}
