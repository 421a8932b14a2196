/*
 * Updates the portrait pay screen after a balance check: it enables paying or shows a not-enough
 * tip, then forwards sub-node results to the custom-amount view when no fixed amount applies.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/** The portrait screen's answer to a balance query; the landscape screen has BalanceCheckListener. */
public final class QiBiQueryListener implements AmountCheckListener {
	final PayTplView view;

	public QiBiQueryListener(PayTplView view) {
		this.view = view;
	}

	@Override
	public void onReset() {
		PayTplView.getGoPayButton(view).setEnabled(false);
	}

	@Override
	public void onAmountChecked(long amount, boolean isSubNode) {
		boolean fixed = PayTplView.usesFixedPay(view);
		long needed = fixed ? PayTplView.getFixedPayView(view).getPayAmount() : 0L;
		// With no fixed amount, needed is 0, so only a balance of 0 or less fails; a balance of 50
		// against a fixed amount of 100 shows the tip.
		if (amount <= 0L || amount < needed) {
			view.setTipText(true, StringResolver.get(StringIds.pay_qihoo_bi_not_enough));
			PayTplView.getReporter(view).notifyChanged();
		} else {
			PayTplView.getGoPayButton(view).setEnabled(true);
			view.setTipText(false);
		}
		if (!fixed && isSubNode) {
			PayTplView.getDefineMoneyView(view).onAmountChecked(amount, isSubNode);
		}
	}
}
