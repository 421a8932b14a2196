/*
 * Runs one real-name GET off the UI thread and hands the raw reply to the layout on the main
 * thread. The switch-query flag is fixed at construction, and it decides whether the name and ID
 * number are sent.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;

/**
 * 实名注册请求：查询实名开关，或提交姓名和身份证号。应答{"error_code","error_msg","content"}，
 * content为含"ret"的JSON字符串。
 */
public final class RealNameRequestTask extends AsyncTask<Void, Void, String> {

	static final String REAL_NAME_URL = "https://openapi.sdkpay.example/user/realname.json";

	final RealNameRegisterMainLayout layout;

	final String name;

	final String idNumber;

	final boolean switchQuery;

	public RealNameRequestTask(RealNameRegisterMainLayout layout, String name, String idNumber) {
		this.layout = layout;
		this.name = name;
		this.idNumber = idNumber;
		this.switchQuery = RealNameRegisterMainLayout.isCheckRegisterSwitch(layout);
	}

	@Override
	protected final String doInBackground(Void... params) {
		Activity activity = RealNameRegisterMainLayout.getActivity(layout);
		String url = REAL_NAME_URL + "?app_key=" + Uri.encode(AppInfo.getAppKey(activity))
				+ "&qid=" + Uri.encode(AppState.userId == null ? "" : AppState.userId);
		if (!switchQuery) {
			url += "&name=" + Uri.encode(name) + "&id_number=" + Uri.encode(idNumber);
		}
		try {
			return HttpHelper.create(activity).get(url);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// A runtime failure yields null, which handleResponse receives like any other reply.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		// Progress is cleared before the response is handled.
		RealNameRegisterMainLayout.setNoProgress(layout);
		layout.hideProgress(false);
		RealNameRegisterMainLayout.handleResponse(layout, result);
	}
}
