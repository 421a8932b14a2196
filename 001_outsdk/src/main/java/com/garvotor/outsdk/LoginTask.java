package com.garvotor.outsdk;

import org.json.JSONObject;

/**
 * Gets the result of one login on the UI thread: {"errno":n,"user":{...},"data":{...}}, or null
 * when no answer came. A cancelled task is no longer wanted.
 */
public abstract class LoginTask {
	public boolean cancelled;

	public abstract void onResult(JSONObject result);
}
