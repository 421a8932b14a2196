/*
 * Builds GET query strings for the pay server. Each address starts with the app key and, when a
 * user id is set, the qid, then adds named values. Each value is UTF-8 URL-encoded and appended as
 * &name=value. A null value is left out entirely, so absent intent extras never appear in the
 * query.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The pay server's addresses. The order address carries the pay intent's extras; the web pay page
 * loads the same address for coin payments.
 */
public final class PayUrlBuilder {
	static final String ORDER_URL = "http://openapi.sdkpay.example/mobile/pay/order.json?";
	static final String CARD_ORDER_URL = "http://openapi.sdkpay.example/mobile/pay/card_order.json?";
	static final String BALANCE_URL = "http://openapi.sdkpay.example/mobile/pay/balance.json?";

	/**
	 * Intent extras copied into the order address, in this order.
	 */
	private static final String[] ORDER_EXTRAS = { "bank_code", "pay_amount", "app_order_id", "product_name" };

	public static String buildPayUrl(Activity activity, Intent intent) {
		StringBuilder url = new StringBuilder(ORDER_URL).append(common(activity));
		for (String name : ORDER_EXTRAS) {
			url.append(param(name, intent.getStringExtra(name)));
		}
		return url.toString();
	}

	public static String buildCardOrderUrl(Activity activity, Intent intent, String cardNo, String cardPwd, String amount) {
		return CARD_ORDER_URL + common(activity) + param("bank_code", intent.getStringExtra("bank_code"))
				+ param("app_order_id", intent.getStringExtra("app_order_id"))
				+ param("card_no", cardNo) + param("card_pwd", cardPwd) + param("amount", amount);
	}

	public static String buildBalanceUrl(Context context) {
		return BALANCE_URL + common(context);
	}

	private static String common(Context context) {
		// app_key is always present, empty when the key is null; qid follows only when a user id
		// is set.
		return "app_key=" + encode(AppInfo.getAppKey(context)) + param("qid", AppState.userId);
	}

	private static String param(String name, String value) {
		// For example, param("amount", "10") gives "&amount=10", and a null value gives "" with no
		// key.
		return value == null ? "" : "&" + name + "=" + encode(value);
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
