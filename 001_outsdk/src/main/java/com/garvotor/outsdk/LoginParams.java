package com.garvotor.outsdk;

import android.text.TextUtils;

/**
 * What one login sends: the name, the MD5 password and, when the server asked for one, the
 * captcha token (sc) and the code typed (uc). The login type of the latest login is kept for all.
 */
public final class LoginParams {
	private static String loginType;

	private String userName;
	private String password;
	private String sc;
	private String uc;

	public static String getLoginType() {
		return loginType;
	}

	public static void setLoginType(String type) {
		loginType = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCaptchaToken(String token) {
		this.sc = token;
	}

	public void setCaptchaCode(String code) {
		this.uc = code;
	}

	public String getSc() {
		return sc;
	}

	public String getUc() {
		return uc;
	}

	public boolean hasCaptcha() {
		return !TextUtils.isEmpty(sc);
	}
}
