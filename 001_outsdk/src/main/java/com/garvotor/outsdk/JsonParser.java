package com.garvotor.outsdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Builds and reads the JSON of the SDK's request results.
 */
public final class JsonParser {

	private JsonParser() {
	}

	/**
	 * The result envelope {"error_code","error_msg","content"}: content is a JSON object when it
	 * parses as one, else the text itself, or "" when there is none.
	 */
	public static JSONObject build(int code, String msg, String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("error_code", code);
			json.put("error_msg", msg);
			JSONObject parsed = parse(content);
			json.put("content", parsed != null ? parsed : content == null ? "" : content);
			return json;
		} catch (Exception e) {
			return null;
		}
	}

	/** The JSON object in the text, or null when it holds none. */
	public static JSONObject parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
