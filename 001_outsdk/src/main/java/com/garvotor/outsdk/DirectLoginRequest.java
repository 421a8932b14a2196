package com.garvotor.outsdk;

import org.json.JSONObject;

/**
 * Signs in at the passport server itself; its login cookies are kept by the fetch.
 */
final class DirectLoginRequest extends LoginRequest {

	DirectLoginRequest(LoginTaskRunner runner, LoginParams params, LoginTask task, boolean firstTime) {
		super(runner, params, task);
	}

	@Override
	JSONObject login() {
		String url = OAuthRequests.buildLoginRequest(params, AppInfo.getAppKey(runner.activity));
		if (url == null) {
			return null;
		}
		JSONObject envelope = JsonParser.parse(HttpAgentImpl.getInstance(runner.activity).fetch(url));
		return envelope == null ? null : envelope.optJSONObject("content");
	}
}
