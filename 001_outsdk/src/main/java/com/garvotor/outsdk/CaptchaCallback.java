package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import org.json.JSONObject;

/**
 * A fetched captcha: its token (sc) is kept for the next login and its image (Base64, "captcha")
 * shows in the captcha row.
 */
public final class CaptchaCallback extends BaseTask {
	final LoginInputDialog dialog;

	public CaptchaCallback(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResult(String result, Context context) {
		super.onResult(result, context);
		JSONObject content = getJson() == null ? null : getJson().optJSONObject("content");
		if (content == null || content.optInt("errno", -1) != 0) {
			return;
		}
		LoginInputDialog.setPendingToken(dialog, content.optString("sc"));
		byte[] image = Base64.decode(content.optString("captcha"), Base64.DEFAULT);
		LoginInputDialog.getCaptchaImage(dialog).setImageBitmap(
				BitmapFactory.decodeByteArray(image, 0, image.length));
	}
}
