package com.garvotor.outsdk;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers shared by the two copies of the pay screen. */
public final class PayUtils {

	/** A game that names its amount ("pay_amount") pays that fixed amount; otherwise the user picks one. */
	public static boolean isFixedPay(Intent intent) {
		return intent != null && ViewUtils.parseAmount(intent.getStringExtra("pay_amount")) > 0;
	}

	/**
	 * The JSON handed to execCallback: -1 nothing done, 1 pay started, 0 paid, -2 order submitted.
	 */
	public static String toCallbackResult(int resultCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
