/*
 * Posts a chosen forum name to the sign-on server in the background with the session's cookies,
 * then reads the reply's nested content JSON on the main thread. An errno of 0 stores the
 * configured name in AppState and reports success. A reply that carries data hands that content to
 * a SuggestNamesTask to offer other names. Anything else, including a failed request, reports an
 * error.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sets the account's forum user name. A free name is kept and the post goes on; a taken name
 * brings the server's suggestions.
 */
public final class SetForumNameTask extends AsyncTask<String, Void, String> {
	private final PostTopicConfig config;
	private final Context context;

	public SetForumNameTask(PostTopicConfig config, Context context) {
		this.config = config;
		this.context = context;
	}

	@Override
	protected final String doInBackground(String... names) {
		HttpHelper http = HttpHelper.create(context);
		http.cookies = AppState.getCookies();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("name", names[0]));
		try {
			return http.post("https://sso.platform.example/?o=sso&m=set_name&from=bbsdz",
					new UrlEncodedFormEntity(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// A null result parses to no wrapper, so onPostExecute takes the error branch.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		JSONObject wrapper = JsonParser.parse(result);
		JSONObject answer = wrapper == null ? null : JsonParser.parse(wrapper.optString("content"));
		if (answer != null && answer.optInt("errno", -1) == 0) {
			// Stores config.userName, not the posted names[0].
			AppState.userName = config.userName;
			config.listener.onComplete();
			config.listener.onNameSet();
		} else if (answer != null && answer.has("data")) {
			SuggestNamesTask suggest = new SuggestNamesTask(config);
			suggest.onPreExecute();
			suggest.onResult(wrapper.optString("content"), context);
		} else {
			config.listener.onComplete();
			config.listener.onError();
		}
	}
}
