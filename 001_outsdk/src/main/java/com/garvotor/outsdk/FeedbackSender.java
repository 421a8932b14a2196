/*
 * Posts a new question as a UTF-8 form. send hands the contact and description to start, and
 * doInBackground runs doRequest. doRequest builds the form from those two values, the app key, the
 * current user id and a millisecond timestamp. It returns the response text, or null if building
 * the entity or posting throws.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/** Sends a new question to customer service, with the user's contact. */
public final class FeedbackSender extends NetworkTask {
	private final HttpHelper http;

	public FeedbackSender(Activity activity, Intent intent) {
		super(activity, intent);
		http = HttpHelper.create(activity);
	}

	public final void send(BaseTask callback, String contact, String description) {
		start(callback, contact, description);
	}

	@Override
	protected final String doRequest(String... params) {
		// The cookies are reread from AppState on each request rather than once at construction.
		http.cookies = AppState.getCookies();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("app_key", AppInfo.getAppKey(context)));
		// params[0] is the contact and params[1] the description, in the order send passes them.
		data.add(new BasicNameValuePair("contact", params[0]));
		data.add(new BasicNameValuePair("question", params[1]));
		data.add(new BasicNameValuePair("user_id", AppState.userId));
		data.add(new BasicNameValuePair("t", String.valueOf(System.currentTimeMillis())));
		try {
			return http.post("https://openapi.example/feedback/add.json", new UrlEncodedFormEntity(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doRequest((String[]) params);
	}
}
