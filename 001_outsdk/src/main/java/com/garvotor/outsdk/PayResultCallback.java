/*
 * On success, shows the success result and notifies the reporter. On failure, shows a retry
 * message through the operation listener, using the order-specific text when the pay intent
 * carries an app_order_id.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/** The end of an Alipay payment on the portrait screen; the landscape screen has RechargeResultListener. */
public final class PayResultCallback implements RechargeResultCallback {
	final PayTplView view;

	public PayResultCallback(PayTplView view) {
		this.view = view;
	}

	@Override
	public void onRechargeResult(Boolean isSuccess, String orderNo) {
		// isSuccess is unboxed here, so it must not be null.
		if (isSuccess.booleanValue()) {
			PayTplView.showSuccessResult(view, "none");
			PayTplView.getReporter(view).notifyChanged();
		} else {
			boolean hasAppOrderId = !TextUtils.isEmpty(PayTplView.getPayIntent(view).getStringExtra("app_order_id"));
			PayTplView.getOperationListener(view).showMessage(false,
					StringResolver.get(hasAppOrderId ? StringIds.retry_for_recharge_order : StringIds.retry_for_recharge), null);
		}
	}
}
