package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/** Puts the amount chosen on the portrait screen into its template and refreshes the exchange tip; the landscape screen has ExchangeTipsListener. */
public final class MoneyChangesListener implements AmountChangeListener {
	final PayTplView view;

	public MoneyChangesListener(PayTplView view) {
		this.view = view;
	}

	@Override
	public void onAmountChanged(long amount) {
		view.payTpl.amount = amount;
		String productName = PayTplView.getPayIntent(view).getStringExtra("product_name");
		if (productName == null) {
			productName = StringResolver.get(StringIds.liang_silver);
		}
		PayTplView.getPayTypeTipView(view).setExchangeTips(view.payTpl, productName);
	}
}
