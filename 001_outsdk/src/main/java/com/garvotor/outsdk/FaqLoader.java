/*
 * Fetches the FAQ with one GET request that carries the app key. load passes the callback and its
 * argument to start, and doInBackground runs doRequest, which ignores its parameters and returns
 * the raw response text.
 */
package com.garvotor.outsdk;

import android.app.Activity;

/** Fetches the game's frequently asked questions. */
public final class FaqLoader extends NetworkTask {
	private final HttpHelper http;

	public FaqLoader(Activity activity) {
		super(activity, activity.getIntent());
		http = HttpHelper.create(activity);
	}

	public final void load(BaseTask callback, String arg) {
		start(callback, arg);
	}

	@Override
	protected final String doRequest(String... params) {
		return http.get("https://openapi.example/feedback/faq.json?app_key=" + AppInfo.getAppKey(context));
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doRequest((String[]) params);
	}
}
