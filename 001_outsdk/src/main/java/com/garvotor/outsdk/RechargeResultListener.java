/*
 * Reacts to a recharge result for the pay template view. Success shows the pay success state and
 * notifies the reporter. Failure shows a retry message whose wording depends on whether the pay
 * intent carries an app_order_id extra.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.PayTplView;

public final class RechargeResultListener implements RechargeResultCallback {
    final PayTplView view;

    public RechargeResultListener(PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onRechargeResult(Boolean isSuccess,
            String orderNo) {
        // isSuccess must be non-null, because it is unboxed right after this log line.
        String result = "out_trade_no=" + orderNo + ", isSuccess = "
                + isSuccess;
        Logger.debug(result);
        if (isSuccess.booleanValue()) {
            PayTplView.displayPaySuccess(this.view, "none");
            PayTplView.getReporter(this.view)
                    .notifyChanged();
        } else {
            // A missing or empty app_order_id extra selects the plain retry message instead of the
            // order-specific one.
            boolean hasAppOrderId = !TextUtils.isEmpty(PayTplView
                    .getPayIntent(this.view).getStringExtra(
                            "app_order_id"));
            if (hasAppOrderId) {
                PayTplView
                        .getOperationListener(this.view)
                        .showMessage(
                                false,
                                StringResolver
                                        .get(StringIds.retry_for_recharge_order),
                                null);
            } else {
                PayTplView
                        .getOperationListener(this.view)
                        .showMessage(
                                false,
                                StringResolver
                                        .get(StringIds.retry_for_recharge), null);
            }
        }
    }
}
