/*
 * Receives a trial-account request's error code and the resulting account.
 */
package com.garvotor.outsdk;

/**
 * 试玩账号请求的结果回调，0表示成功
 */
public interface TryAccountCallback {

	void onTryAccountResult(int errorCode, TryAccount tryAccount);
}
