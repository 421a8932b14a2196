/*
 * Parses a server response for a trial account and reports a code with a TryAccount to the
 * listener; unlike the local callbacks it stores nothing.
 */
package com.garvotor.outsdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @brief: 服务端试玩账号获取回调
 * 
 */
public final class GetTryAccountCallback implements RequestListener {

	final LoginSession session;
	final TryAccountCallback listener;

	public GetTryAccountCallback(LoginSession session,
			TryAccountCallback callback) {
		this.session = session;
		this.listener = callback;
	}

	@Override
	public final void onResult(String rstJson, Context context) {
		String resultMsg = "getTryAccount result=" + rstJson;
		Logger.debug(resultMsg);
		JSONObject content = null;
		// Kept when parsing fails, including a missing error_code, since getInt throws
		// JSONException.
		int errCode = -10005;
		String errMsg = null;
		try {
			JSONObject jsonResult = new JSONObject(rstJson);
			errCode = jsonResult.getInt("error_code");
			errMsg = jsonResult.optString("error_msg");
			content = jsonResult.optJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errCode == 0) {
			if (content != null) {
				// A zero code still yields -10007 with an empty TryAccount when content is absent
				// or does not build a valid account.
				TryAccount tryAccount = new TryAccount(content.toString());
				if (tryAccount.valid) {
					listener.onTryAccountResult(0, tryAccount);
				} else {
					listener.onTryAccountResult(-10007,
							new TryAccount());
				}
			} else {
				listener.onTryAccountResult(-10007,
						new TryAccount());
			}
		} else {
			String errorMsg = "errCode=" + errCode + " errMsg=" + errMsg;
			Logger.debug(errorMsg);
			listener.onTryAccountResult(errCode, new TryAccount());
		}
	}
}
