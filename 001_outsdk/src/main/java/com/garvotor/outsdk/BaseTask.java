package com.garvotor.outsdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The callback of a NetworkTask: it gets the request's result, the envelope JSON of HttpHelper,
 * on the main thread. Overrides of onResult call super first, which parses it for getJson.
 */
public abstract class BaseTask {

	private JSONObject json;

	/** Runs on the main thread before the request starts. */
	public void onPreExecute() {
	}

	public void onResult(String result, Context context) {
		json = JsonParser.parse(result);
	}

	/** A request that failed: its envelope's message is shown. */
	public void handleError(JSONObject result, Context context) {
		ToastUtils.show(context, result.optString("error_msg"));
	}

	/** A payment was cancelled before any request. */
	public void onPayCancel() {
	}

	/** The result parsed by onResult, or null when it is no JSON. */
	public JSONObject getJson() {
		return json;
	}
}
