package com.garvotor.outsdk;

/** The end of an Alipay payment: whether it succeeded and the trade number the service gave. */
public interface RechargeResultCallback {
	void onRechargeResult(Boolean isSuccess, String orderNo);
}
