package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Prepares the forum session: the account's user info is fetched for the forum, whose answer sets
 * the forum cookies. The callback hears onStart when the session is ready, onFailure otherwise,
 * and onFinish in both cases.
 */
public final class ForumInitTask {
	private final Activity activity;
	private final Intent intent;
	public LoadCallback callback;

	public ForumInitTask(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public final void start() {
		new FetchUserInfoTask(activity, intent).start(new BaseTask() {
			@Override
			public void onResult(String result, Context context) {
				super.onResult(result, context);
				JSONObject info = JsonParser.parse(getJson() == null ? null : getJson().optString("content"));
				if (info != null && info.optInt("errno", -1) == 0) {
					ActionDispatcher.current = info;
					callback.onStart();
				} else {
					callback.onFailure();
				}
				callback.onFinish();
			}
		});
	}
}
