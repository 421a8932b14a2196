package com.garvotor.outsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Window set-up shared by the launchers: orientation and background.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	/** true = landscape, false = portrait. */
	public static void setScreenOrientation(boolean landscape, Activity activity) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** A transparent window, or the login background behind the screen. */
	public static void setWindowBackground(boolean transparent, ResourceLoader loader, Activity activity) {
		Drawable background = transparent || loader == null ? null : loader.getDrawable("login_bg.9.png");
		activity.getWindow().setBackgroundDrawable(background != null ? background
				: new ColorDrawable(transparent ? Color.TRANSPARENT : Color.WHITE));
	}
}
