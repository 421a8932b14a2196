/*
 * Reacts to a balance check for the pay template view. It enables the pay button when the balance
 * is positive and, in fixed-pay mode, also covers the fixed amount. Otherwise it shows the
 * not-enough error tip and notifies the reporter. A reset disables the pay button until the next
 * check.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.PayTplView;

public final class BalanceCheckListener implements AmountCheckListener {
    final PayTplView view;

    public BalanceCheckListener(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onReset() {
        PayTplView.getPayButton(this.view).setEnabled(false);
    }

    @Override
    public final void onAmountChecked(long amount, boolean isSubNode) {
        String errorTip = null;
        if (PayTplView.usesFixedPay(this.view)) {
            long bi = PayTplView.getFixedPayView(this.view)
                    .getPayAmount();
            // Example: with a fixed amount of 500, a balance of 300 fails and a balance of 500
            // passes.
            if (amount <= 0L || amount < bi) {
                errorTip = StringResolver
                        .get(StringIds.pay_qihoo_bi_not_enough);
                PayTplView.getReporter(this.view)
                        .notifyChanged();
            } else {
                PayTplView.getPayButton(this.view).setEnabled(true);
            }
        } else {
            if (amount <= 0L) {
                errorTip = StringResolver
                        .get(StringIds.pay_qihoo_bi_not_enough);
                PayTplView.getReporter(this.view)
                        .notifyChanged();
            } else {
                PayTplView.getPayButton(this.view).setEnabled(true);
            }
            // Only in custom amount mode is the check passed on to the define-money view, and only
            // for sub-node checks.
            if (isSubNode) {
                PayTplView.getDefineMoneyView(this.view)
                        .onAmountChecked(amount, isSubNode);
            }
        }
        // errorTip stays null on success, so this branch hides any earlier error text.
        if (TextUtils.isEmpty(errorTip)) {
            this.view.showErrorText(false);
        } else {
            this.view.showErrorText(true, errorTip);
        }
    }
}
