/*
 * Posts the reply text, the first execute argument, to the given thread in the background; on
 * success it clears the input and attachment and reloads the thread.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.MessageFlow;

import org.json.JSONObject;

/** Sends the user's reply in a question's thread, then loads the posts after it. */
public final class SendFeedbackTask extends AsyncTask<String, Void, String> {
	private final MessageFlow flow;
	private final int replyTid;

	public SendFeedbackTask(MessageFlow flow, int replyTid, String content) {
		this.flow = flow;
		this.replyTid = replyTid;
	}

	@Override
	protected final String doInBackground(String... params) {
		return MessageFlow.postQuestionOf(flow, params[0], replyTid);
	}

	@Override
	protected final void onPostExecute(String result) {
		JSONObject wrapper = JsonParser.parse(result);
		// The reply wraps a JSON string in content, and a null parse at either level counts as
		// failure.
		JSONObject answer = wrapper == null ? null : JsonParser.parse(wrapper.optString("content"));
		// Success needs error_code 0, where a missing code counts as -1, and is_ok equal to "1".
		if (answer != null && answer.optInt("error_code", -1) == 0 && "1".equals(answer.optString("is_ok"))) {
			MessageFlow.getInputBox(flow).setText("");
			MessageFlow.resetAttachment(flow);
			MessageFlow.showLoadingOf(flow, "数据加载，请稍候...");
			MessageFlow.startLoadTaskOf(flow, MessageFlow.getCurrentThread(flow).id, replyTid,
					MessageFlow.setCallbackOf(flow, new DetailCallback(flow)));
		} else {
			MessageFlow.showToastOf(flow, "提交失败!");
		}
	}
}
