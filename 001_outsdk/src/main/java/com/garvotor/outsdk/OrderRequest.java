package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

/** Sends a prepaid-card order to the pay server; the answer goes to the given callback. */
public final class OrderRequest {
	private final Activity activity;
	private final Intent intent;

	public OrderRequest(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void request(BaseTask callback, String cardNo, String cardPwd, String amount) {
		String url = PayUrlBuilder.buildCardOrderUrl(activity, intent, cardNo, cardPwd, amount);
		new PayOrderTask(activity, intent).start(callback, url);
	}
}
