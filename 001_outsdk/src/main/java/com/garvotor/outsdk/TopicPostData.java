/*
 * Holds a forum topic's fields and sends them with SubmitPostTask. The reply's nested content JSON
 * is read for the new topic id, which goes to the callback.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/** A topic ready to send to a forum; submit sends it, with the id of its uploaded image if any. */
public final class TopicPostData {
	/**
	 * Must be set before submit's reply arrives, since it is called without a null check.
	 */
	public PostCallback callback;
	public String forumId;
	public String title;
	public String content;
	public String imagePath;
	public Context context;
	public Intent intent;

	public TopicPostData(Activity activity, Intent intent) {
		context = activity;
		this.intent = intent;
	}

	public final void submit(String attachId) {
		new SubmitPostTask(context, intent).start(new BaseTask() {
			@Override
			public void onResult(String result, Context context) {
				super.onResult(result, context);
				JSONObject answer = JsonParser.parse(getJson() == null ? null : getJson().optString("content"));
				String tid = answer == null ? null : answer.optString("tid");
				// A missing or empty tid, including one from an unparsable reply, counts as a
				// failed post.
				if (TextUtils.isEmpty(tid)) {
					callback.onPostFailed();
				} else {
					callback.onPostSucceeded(tid);
				}
			}
		}, forumId, title, content, attachId);
	}
}
