/*
 * Handles the order response for an Alipay payment. A zero error_code with code "success" and
 * non-empty paydata hands the pay data to GarvoTorMobileSecurePayer with the owner's handler and
 * activity, so the SDK's result later arrives at AlipayResultHandler. Error codes 400 and 4009909
 * go to the status listener, and other failures show a short toast.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

import org.json.JSONObject;

final class AlipayResultCallback extends BaseTask {

	final AlipayPayer owner;

	AlipayResultCallback(AlipayPayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(String result, Context context) {
		super.onResult(result, context);
		String msg = "Alipay Result --------------- " + result;
		Logger.debug(msg);
		JSONObject jsonResult = getJson();
		if (jsonResult != null) {
			// optInt gives 0 when error_code is missing or not a number, so such a response takes
			// the success branch.
			int error_code = jsonResult.optInt("error_code");
			msg = "Alipay Result error_code --------------- " + error_code;
			Logger.debug(msg);
			switch (error_code) {
				case 0 :
					String code = jsonResult.optString("code");
					String payData = jsonResult.optString("paydata");
					if ("success".equals(code)
							&& !TextUtils.isEmpty(payData)) {
						try {
							GarvoTorMobileSecurePayer alipay = new GarvoTorMobileSecurePayer();
							// The loading text switches to the pay-in-progress message only when
							// pay returns true; a false return leaves the current state.
							if (alipay.pay(payData, owner.handler,
									owner.activity)) {
								owner.hideStatus();
								owner.statusListener
										.showLoading(StringResolver
												.getString(StringIds.pay_on_going));
							}
						} catch (Exception e) {
							// Any exception while starting the payer ends in the same
							// order-failure toast as a bad response.
							ToastUtils
									.show(owner.activity,
											StringResolver
													.getString(StringIds.order_num_achieve_fail),
											Toast.LENGTH_SHORT,
											Gravity.BOTTOM);
						}
					} else {
						ToastUtils
								.show(owner.activity,
										StringResolver
												.getString(StringIds.order_num_achieve_fail),
										Toast.LENGTH_SHORT,
										Gravity.BOTTOM);
					}
					break;

				default :
					String errorMsg = jsonResult.optString("error");
					// Both listed codes reach onError with the server's error text instead of a
					// toast.
					if (error_code == 400) {
						msg = "400: errorcode=" + error_code
								+ " errorMsg=" + errorMsg;
						Logger.debug(msg);
						owner.statusListener.onError(error_code,
								errorMsg);
					} else if (error_code == 4009909) {
						msg = "4009909: errorcode=" + error_code
								+ " errorMsg=" + errorMsg;
						Logger.debug(msg);
						owner.statusListener.onError(error_code,
								errorMsg);
					} else {
						ToastUtils
								.show(owner.activity,
										StringResolver
												.getString(StringIds.order_num_achieve_fail),
										Toast.LENGTH_SHORT,
										Gravity.BOTTOM);
					}
					break;
			}
		} else {
			ToastUtils
					.show(owner.activity,
							StringResolver
									.getString(StringIds.network_not_connected),
							Toast.LENGTH_SHORT, Gravity.BOTTOM); // 联网失败
		}
	}
}
