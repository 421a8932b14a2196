/*
 * Builds request URLs for login: an OAuth 2.0 authorize URL from app and device data, and a
 * passport login request from user credentials.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 
 * @brief: 构造OAuth2.0登录需要的URL
 * 
 */
public final class OAuthRequests {
	public static String buildAuthorizeUrl(Context context) {
		final String clientId = AppInfo
				.getAppKey(context);
		String channel = AppInfo
				.getChannel(context);
		// The device id passes through MidEncoder before it fills the mid parameter.
		String imei = AppInfo.getDeviceId(context);

		StringBuilder sb = new StringBuilder(
				"https://openapi.sdkpay.example/oauth2/authorize.json?");
		sb.append("client_id=" + clientId);
		sb.append("&response_type=" + "code");
		sb.append("&redirect_uri=" + "oob");
		sb.append("&state=" + "test_state111");
		sb.append("&scope=" + "basic");
		sb.append("&version=" + AppInfo.getVersion());
		sb.append("&mid=" + MidEncoder.encode(imei));
		sb.append("&DChannel=" + channel);
		sb.append("&display=" + "mobile.cli_v1");
		sb.append("&oauth2_login_type=" + LoginParams.getLoginType());

		return sb.toString();
	}

	public static String buildLoginRequest(LoginParams params, String appKey) {
		String url = null;
		// Returns null when params is null or has no password, so callers must handle a missing
		// URL.
		if (params != null && !TextUtils.isEmpty(params.getPassword())) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("username", params.getUserName());
			paramsMap.put("password", params.getPassword());
			paramsMap.put("des", "0");
			paramsMap.put("is_keep_alive", "0");

			String sc = params.getSc();
			String uc = params.getUc();
			String scMsg = "sc=" + sc;
			Logger.debug(scMsg);
			String ucMsg = "uc=" + uc;
			Logger.debug(ucMsg);
			// sc and uc are added only as a pair, when both are non-empty.
			if (!TextUtils.isEmpty(sc) && !TextUtils.isEmpty(uc)) {
				paramsMap.put("sc", sc);
				paramsMap.put("uc", uc);
			}

			paramsMap.put("method", "UserIntf.login");

			// PassportUrlBuilder turns the parameter map and app key into the final URL.
			url = PassportUrlBuilder.buildPassportUrl(paramsMap, appKey);
		}
		return url;
	}
}
