package com.garvotor.outsdk;

import org.json.JSONObject;

/**
 * The callback of an account-server request: it gets the HTTP status and the JSON answer. A
 * cancelled one is no longer wanted.
 */
public abstract class RequestTask {

	public boolean cancelled;

	public abstract void onResponse(int statusCode, JSONObject response);
}
