/*
 * Handles a click on the pay button of the pay template view. It checks the amount and writes
 * pay_amount and bank_code into the pay intent. It then dispatches on the bank code, either to a
 * dedicated pay method or, for the card and jcard categories, to an order request built from the
 * entered card number and password. The reporter's template is updated with true at the start and
 * with false after dispatch.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

public final class PayTplPayClickListener implements
        View.OnClickListener {
    final PayTplView view;

    public PayTplPayClickListener(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // When the stored result code is nonzero, the view is marked as pay started before
        // anything else runs.
        if (PayTplView.getResultCode(this.view) != 0) {
            PayTplView.markPayStarted(this.view);
        }
        PayTplView.getReporter(this.view).updateTemplate(
                this.view.payTemplate, true);
        // Fixed pay skips the custom amount check. Otherwise, a custom amount with an error gets
        // the wrong-amount toast and nothing is dispatched.
        if (PayTplView.usesFixedPay(this.view)
                || !PayTplView.getDefineMoneyView(this.view).hasError()) {
            long amount = PayTplView.payAmountOf(this.view);
            String amountMessage = "Pay Money " + amount;
            Logger.debug(amountMessage);
            // A zero or negative amount stops here with a toast, so the intent extras are left
            // unchanged.
            if (amount <= 0L) {
                ToastUtils.show(
                        PayTplView.getViewContext(this.view), StringResolver
                                .get(StringIds.wrong_custom_amount));
            } else {
                PayTplView.getPayIntent(this.view).putExtra("pay_amount",
                        String.valueOf(amount));
                String bankCode = this.view.payTemplate.bankCode;
                PayTplView.getPayIntent(this.view).putExtra("bank_code",
                        bankCode);
                String bankCodeMessage = "bank code = " + bankCode;
                Logger.debug(bankCodeMessage);
                if ("".equalsIgnoreCase(bankCode)) {
                    PayTplView.payWithAlipay(this.view);
                } else if ("".equalsIgnoreCase(bankCode)) {
                    PayTplView.payWithQihooBi(this.view);
                } else if ("mobile_paypalm"
                        .equalsIgnoreCase(bankCode)){
                    PayTplView.payWithPaypalm(this.view);
                } else {
                    String payType = this.view.payTemplate.payCategory;
                    // A card or jcard category with incomplete input falls through to the final
                    // reporter update, as do all other categories.
                    if (("card".equalsIgnoreCase(payType)
                            || "jcard"
                                    .equalsIgnoreCase(payType))
                                    && PayTplView.getInputCardView(this.view)
                                            .isComplete()) {
                        String cardNo = PayTplView.getInputCardView(this.view)
                                .getCardNo();
                        String cardPwd = PayTplView.getInputCardView(this.view)
                                .getCardPwd();
                        // isDebitCard is true when either card field has text. When both are
                        // empty, no order is requested and the method returns before the final
                        // reporter update.
                        boolean isDebitCard = ((cardNo != null && cardNo
                                .length() != 0) || (cardPwd != null && cardPwd
                                .length() != 0));
                        if (isDebitCard) {
                            PayTplView.requestOrder(this.view, cardNo, cardPwd);
                        }
                        if (!isDebitCard)
                            return;
                    }
                }
                // Reached after every dispatch except the card path where both card fields are
                // empty.
                PayTplView.getReporter(this.view).updateTemplate(
                        this.view.payTemplate, false);
            }
        } else {
            ToastUtils.show(
                    PayTplView.getViewContext(this.view), StringResolver
                            .get(StringIds.wrong_custom_amount));
        }
    }
}
