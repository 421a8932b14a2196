/*
 * Parses a trial account from JSON and writes it back out under the same four keys, so the output
 * of serialize can be read by the string constructor.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试玩账号：qid、名称、访问码，转正后带正式账号名。保存到偏好设置时以JSON形式序列化。
 */
public final class TryAccount {

	public boolean valid;

	public boolean isTryAccount;

	public String qid;

	public String name;

	public String accessCode;

	/**
	 * 试玩账号转正后的正式账号名，未转正时为空
	 */
	public String accountName;

	public TryAccount() {
	}

	/**
	 * @param json 偏好设置中保存的、服务器返回的content，或帐号服务requestTryAccount返回的试玩账号
	 */
	public TryAccount(String json) {
		// Empty or malformed JSON leaves every field at its default, so valid stays false.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			qid = object.optString("qid");
			name = object.optString("name");
			accessCode = object.optString("access_code");
			accountName = object.optString("account_name");
			// valid and isTryAccount are both true exactly when a non-empty qid was read.
			valid = !TextUtils.isEmpty(qid);
			isTryAccount = valid;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isRegistered() {
		return !TextUtils.isEmpty(accountName);
	}

	/**
	 * JSONObject.put drops a key whose value is null, so null fields are absent from the output
	 * and are read back by optString as empty strings.
	 */
	public String serialize() {
		JSONObject object = new JSONObject();
		try {
			object.put("qid", qid);
			object.put("name", name);
			object.put("access_code", accessCode);
			object.put("account_name", accountName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public String toLogString() {
		return serialize();
	}
}
