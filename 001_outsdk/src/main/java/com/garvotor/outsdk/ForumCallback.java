package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/** Receives the upload of a topic's image and submits the topic with the attachment id. */
public final class ForumCallback extends BaseTask {
	private final TopicPostData post;

	ForumCallback(TopicPostData post) {
		this.post = post;
	}

	@Override
	public final void onResult(String result, Context context) {
		super.onResult(result, context);
		JSONObject answer = JsonParser.parse(getJson() == null ? null : getJson().optString("content"));
		String attachId = answer == null ? null : answer.optString("aid");
		if (TextUtils.isEmpty(attachId)) {
			post.callback.onPostFailed();
		} else {
			post.submit(attachId);
		}
	}
}
