package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Fetches a new captcha from the passport server (UserIntf.getCaptcha); the answer goes to the
 * BaseTask handed to start.
 */
public final class CaptchaRequestTask extends NetworkTask {

	public CaptchaRequestTask(Activity activity, Intent intent) {
		super(activity, intent);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doRequest((String[]) params);
	}

	@Override
	protected String doRequest(String... params) {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("method", "UserIntf.getCaptcha");
		String url = PassportUrlBuilder.buildPassportUrl(request, AppInfo.getAppKey(context));
		return url == null ? null : httpClient.fetch(url);
	}
}
