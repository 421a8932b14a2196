/*
 * Checks and dispatches a pay tap on the portrait screen. The amount must be positive and, unless
 * the game fixed it, the custom amount field must have no error. The amount and bank code are then
 * put on the pay intent, and the bank code picks the pay path. Card types send a card order only
 * when the card input is complete. The reporter's template is updated with true before these steps
 * and with false after them.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/** The portrait pay screen's pay button; the landscape screen has PayTplPayClickListener. */
public final class PayButtonClickListener implements View.OnClickListener {
	final PayTplView view;

	public PayButtonClickListener(PayTplView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Marks the pay as started whenever the result code isn't already 0.
		if (PayTplView.getResultCode(view) != 0) {
			PayTplView.markPayStarted(view);
		}
		PayTplView.getReporter(view).updateTemplate(view.payTpl, true);
		if (!PayTplView.usesFixedPay(view) && PayTplView.getDefineMoneyView(view).hasError()) {
			ToastUtils.show(PayTplView.getActivity(view), StringResolver.get(StringIds.wrong_custom_amount));
			return;
		}
		long amount = PayTplView.getViewPayAmount(view);
		if (amount <= 0L) {
			ToastUtils.show(PayTplView.getActivity(view), StringResolver.get(StringIds.wrong_custom_amount));
			return;
		}
		PayTplView.getPayIntent(view).putExtra("pay_amount", String.valueOf(amount));
		String bankCode = view.payTpl.bankCode;
		PayTplView.getPayIntent(view).putExtra("bank_code", bankCode);
		if ("".equalsIgnoreCase(bankCode)) {
			PayTplView.startZfbRecharge(view);
		} else if ("".equalsIgnoreCase(bankCode)) {
			PayTplView.payWithQiBi(view);
		} else if ("mobile_paypalm".equalsIgnoreCase(bankCode)) {
			PayTplView.payWithPaypalm(view);
		} else {
			String payMode = view.payTpl.payCategory;
			if (("card".equalsIgnoreCase(payMode) || "jcard".equalsIgnoreCase(payMode))
					&& PayTplView.getInputCardView(view).isComplete()) {
				String cardNo = PayTplView.getInputCardView(view).getCardNo();
				String cardPwd = PayTplView.getInputCardView(view).getCardPwd();
				// Stops only when both the card number and the password are empty.
				if ((cardNo == null || cardNo.length() == 0) && (cardPwd == null || cardPwd.length() == 0)) {
					return;
				}
				PayTplView.requestOrder(view, cardNo, cardPwd);
			}
		}
		PayTplView.getReporter(view).updateTemplate(view.payTpl, false);
	}
}
