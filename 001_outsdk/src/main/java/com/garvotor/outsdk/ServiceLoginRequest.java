/*
 * Signs in through the bound account service, passing the app's package name, signing-certificate
 * digest and credentials; the JSON reply is returned with its cookies moved into AppState.
 */
package com.garvotor.outsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Signs in through the bound account-center service, which hands back the login cookies too.
 */
final class ServiceLoginRequest extends LoginRequest {

	ServiceLoginRequest(LoginTaskRunner runner, LoginParams params, LoginTask task, boolean firstTime) {
		super(runner, params, task);
	}

	@Override
	JSONObject login() throws Exception {
		String[] out = new String[2];
		int errno = runner.accountService.login(runner.activity.getPackageName(),
				ViewUtils.getPublicKeyDigest(runner.activity), params.getUserName(), params.getPassword(), out);
		// A nonzero errno or no JSON text in out[1] yields null and leaves the stored cookies
		// untouched.
		if (errno != 0 || out[1] == null) {
			return null;
		}
		JSONObject result = new JSONObject(out[1]);
		// remove takes the cookies out, so the returned object no longer carries them.
		JSONArray cookies = (JSONArray) result.remove("cookies");
		if (cookies != null) {
			String[] values = new String[cookies.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = cookies.getString(i);
			}
			AppState.setCookies(values);
		}
		return result;
	}
}
