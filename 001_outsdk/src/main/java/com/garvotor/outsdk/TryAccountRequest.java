/*
 * Builds the trial-account URL from the app key, GETs it on a background thread and hands the body
 * to the listener on the main thread.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 联网请求试玩账号：访问码为空时创建新的试玩账号，否则按访问码查询。结果为
 * {"error_code","error_msg","content"}，交给RequestListener。
 */
public final class TryAccountRequest {

	final Context context;

	final Intent intent;

	public TryAccountRequest(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void send(final RequestListener listener, final String accessCode) {
		String url = TryAccountStore.getTryUrl(AppInfo.getAppKey(context));
		// A null base URL stays null and is passed to get as it is; a non-empty access code is
		// appended URL-encoded.
		if (url != null && !TextUtils.isEmpty(accessCode)) {
			url = url + "&access_code=" + Uri.encode(accessCode);
		}
		final String requestUrl = url;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return HttpHelper.create(context).get(requestUrl);
				} catch (RuntimeException e) {
					e.printStackTrace();
					return "";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// A RuntimeException or a null body reaches the listener as an empty string.
				listener.onResult(result == null ? "" : result, context);
			}
		}.execute();
	}
}
