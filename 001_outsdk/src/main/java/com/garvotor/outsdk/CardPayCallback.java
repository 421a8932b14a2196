/*
 * Handles the server reply to a card payment submitted from the pay template view. The reply is
 * handed to the superclass first, and its JSON is then read; a null JSON ends the method with no
 * feedback. Error code 0 shows the submitted order and reports a code chosen by the template's
 * bank code. Other codes build a prefix from the card type name and card number, then either show
 * a toast or pass an error to the view's operation listener. Cancelling the payment is forwarded
 * straight to the listener.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garvotor.outsdk.pay.view.PayTplView;

import org.json.JSONObject;

public final class CardPayCallback extends BaseTask {
    /**
     * Supplies the operation listener, reporter, contexts and pay template that this callback
     * reads and writes.
     */
    final PayTplView view;

    public CardPayCallback(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onPayCancel() {
        PayTplView.getOperationListener(this.view).onCancel();
    }

    @Override
    public final void onResult(String result, Context context) {
        // Must run before getJson, whose result is read just below.
        super.onResult(result, context);
        JSONObject json = super.getJson();
        if (json != null) {
            // optInt gives 0 when error_code is missing or not a number, so such a reply takes the
            // success branch.
            int ec = json.optInt("error_code");
            String resultMessage = "Pay Card ResultCode:"
                    + ec;
            Logger.debug(resultMessage);
            if (ec == 0) {
                // optString gives an empty string when order_id is absent, so the submitted order
                // view can receive an empty order number.
                String orderNo = json.optString("order_id");
                PayTplView.showSubmittedOrder(this.view, orderNo);
                // The report code depends on the template's bank code, compared without regard to
                // case. A bank code that matches none of the three branches leaves nothing
                // reported.
                String bankCode = this.view.payTemplate.bankCode;
                if ("mobile_card".equalsIgnoreCase(bankCode)) {
                    PayTplView.getReporter(this.view).report(
                            "97-");
                } else if ("jcard".equalsIgnoreCase(bankCode)) {
                    PayTplView.getReporter(this.view).report(
                            "98-");
                } else if ("".equalsIgnoreCase(bankCode)) {
                    PayTplView.getReporter(this.view).report(
                            "99-");
                }
            } else {
                String msgPrefix;
                // Codes 19 and 17 only show a short toast at the bottom and never call the
                // listener. Code 19 uses the host context and code 17 uses the view context.
                if (ec == 19) {
                    // The prefix template takes the card type name and then the card number as its
                    // two format arguments. A missing field formats as an empty string.
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    ToastUtils.show(
                            PayTplView.getHostContext(this.view),
                                    msgPrefix
                                    + StringResolver
                                            .get(StringIds.pay_errorcode_19),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                } else if (ec == 18) {
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    // Code 18 passes the server's own error text rather than a local string, and
                    // it also reports 81-.
                    PayTplView.getOperationListener(this.view)
                            .onError(
                                    ec,
                                    msgPrefix
                                            + json.optString("error"));
                    PayTplView.getReporter(this.view).report(
                            "81-");
                } else if (ec == 17) {
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    ToastUtils.show(
                            PayTplView.getViewContext(this.view),
                                    msgPrefix
                                    + StringResolver
                                            .get(StringIds.pay_errorcode_17),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                } else if (ec == 16) {
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    // Code 16 reaches the listener with a local message and no report. Code 15
                    // below does the same but also reports 82-.
                    PayTplView.getOperationListener(this.view)
                            .onError(
                                    16,
                                    msgPrefix
                                            + StringResolver
                                                    .get(StringIds.pay_errorcode_16));
                } else if (ec == 15) {
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    PayTplView.getOperationListener(this.view)
                            .onError(
                                    15,
                                    msgPrefix
                                            + StringResolver
                                                    .get(StringIds.pay_errorcode_15));
                    PayTplView.getReporter(this.view).report(
                            "82-");
                } else if (ec == 1014) {
                    msgPrefix = String.format(
                            StringResolver
                                    .get(StringIds.pay_errorcode_prefix),
                            new Object[] {
                                    json.optString("card_type_name"),
                                    json.optString("card_number")
                            });
                    // For a server code of 1014, the listener receives code 104 together with the
                    // local 1014 message.
                    PayTplView.getOperationListener(this.view)
                            .onError(
                                    104,
                                    msgPrefix
                                            + StringResolver
                                                    .get(StringIds.pay_errorcode_1014));
                } else {
                    // format error code message.
                    String cardType = json.optString("card_type_name");
                    String cardNumber = json.optString("card_number");
                    // Unlike the named codes, this fallback drops the prefix when either card
                    // field is empty. In that case the message is the server's error text alone.
                    if (TextUtils.isEmpty(cardType)
                            || TextUtils.isEmpty(cardNumber)) {
                        msgPrefix = "";
                    } else {
                        msgPrefix = String.format(StringResolver
                                .get(StringIds.pay_errorcode_prefix),
                                new Object[] {
                                        json.optString("card_type_name"),
                                        json.optString("card_number")
                                });
                    }
                    // In this fallback the server's code is passed through unchanged.
                    PayTplView.getOperationListener(this.view)
                            .onError(
                                    ec,
                                    msgPrefix
                                            + json.optString("error"));
                }
            }
        } else {
            return;
        }
    }
}
