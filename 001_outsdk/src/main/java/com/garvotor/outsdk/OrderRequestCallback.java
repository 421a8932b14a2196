/*
 * Turns the pay server's JSON answer to a card order into feedback on the portrait pay screen.
 * onResult lets the base task handle the text first, then reads getJson; a null object ends it
 * with no feedback. Error code 0 shows the submitted order id and sends a report code picked by
 * the template's bank code. Any other code gets a message prefixed with the card type and number:
 * a short bottom toast for 19 and 17, and the operation listener's onError for the rest.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import android.content.Context;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

import org.json.JSONObject;

/** The pay server's answer to a prepaid-card order from the portrait screen; the landscape screen has CardPayCallback. */
public final class OrderRequestCallback extends BaseTask {
	final PayTplView view;

	public OrderRequestCallback(PayTplView view) {
		this.view = view;
	}

	@Override
	public void onPayCancel() {
		PayTplView.getOperationListener(view).onCancel();
	}

	@Override
	public void onResult(String result, Context context) {
		// The base handling must run first, because getJson is read straight after it.
		super.onResult(result, context);
		JSONObject json = getJson();
		if (json == null) {
			return;
		}
		int ec = json.optInt("error_code");
		if (ec == 0) {
			PayTplView.showSubmitedOrder(view, json.optString("order_id"));
			String bankCode = view.payTpl.bankCode;
			if ("mobile_card".equalsIgnoreCase(bankCode)) {
				PayTplView.getReporter(view).report("97-");
			} else if ("jcard".equalsIgnoreCase(bankCode)) {
				PayTplView.getReporter(view).report("98-");
			} else if ("".equalsIgnoreCase(bankCode)) {
				// Only an empty bank code reaches this report; other unlisted bank codes send
				// none.
				PayTplView.getReporter(view).report("99-");
			}
			return;
		}
		String cardType = json.optString("card_type_name");
		String cardNumber = json.optString("card_number");
		String prefix = String.format(StringResolver.get(StringIds.pay_errorcode_prefix), cardType, cardNumber);
		PayOperationListener listener = PayTplView.getOperationListener(view);
		switch (ec) {
			case 19:
				ToastUtils.show(PayTplView.getActivity(view), prefix + StringResolver.get(StringIds.pay_errorcode_19),
						Toast.LENGTH_SHORT, Gravity.BOTTOM);
				break;
			case 17:
				ToastUtils.show(PayTplView.getActivity(view), prefix + StringResolver.get(StringIds.pay_errorcode_17),
						Toast.LENGTH_SHORT, Gravity.BOTTOM);
				break;
			case 18:
				listener.onError(ec, prefix + json.optString("error"));
				PayTplView.getReporter(view).report("81-");
				break;
			case 16:
				listener.onError(ec, prefix + StringResolver.get(StringIds.pay_errorcode_16));
				break;
			case 15:
				listener.onError(ec, prefix + StringResolver.get(StringIds.pay_errorcode_15));
				PayTplView.getReporter(view).report("82-");
				break;
			case 1014:
				listener.onError(ec, prefix + StringResolver.get(StringIds.pay_errorcode_1014));
				break;
			default:
				// The prefix is kept only when both card type and card number came back, so a
				// missing field leaves no half-filled prefix; with an empty card type, only the
				// server's error text is shown.
				boolean known = !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNumber);
				listener.onError(ec, (known ? prefix : "") + json.optString("error"));
		}
	}
}
