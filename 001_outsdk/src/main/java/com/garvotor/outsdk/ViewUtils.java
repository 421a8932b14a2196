package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers for views, the device and the network state.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/** Converts dp to pixels: 15dp at density 2.0 gives 30px. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** True on a screen of medium density or less; such screens take the "Mdpi/" images. */
	public static boolean isMdpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	public static boolean isLargeScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(Activity activity, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** True when the soft keyboard takes part of the window that holds the view. */
	public static boolean isKeyboardVisible(Activity activity, View view) {
		android.graphics.Rect visible = new android.graphics.Rect();
		view.getWindowVisibleDisplayFrame(visible);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		return screenHeight - visible.bottom > screenHeight / 4;
	}

	/** Lets the window shrink above the soft keyboard. */
	public static void prepareActivity(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** The pixels a tip bubble overlaps the field above it. */
	public static int getTipOverlap(Context context) {
		return dip2px(context, 4);
	}

	public static String getUserAgent(Context context) {
		try {
			return WebSettings.getDefaultUserAgent(context);
		} catch (Exception e) {
			return System.getProperty("http.agent");
		}
	}

	/** True when the active network is a mobile one on a WAP access point. */
	public static boolean isWapApn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return false;
		}
		return info.getExtraInfo().toLowerCase(Locale.US).contains("wap");
	}

	public static void showNotice(Activity activity, int type, String message, boolean longTime) {
		ToastUtils.show(activity, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT,
				android.view.Gravity.BOTTOM);
	}

	public static InputStream openFile(String path) throws IOException {
		return new FileInputStream(path);
	}

	/** The lower-case extension without the dot, or "" when there is none. */
	public static String getFileExtension(String path) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
	}

	/** The display length of a text, counting a CJK character as two. */
	public static int getCharLength(String text) {
		int length = 0;
		for (int i = 0; text != null && i < text.length(); i++) {
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/** A number such as a pay amount or a balance; 0 when it is not one. */
	public static long parseAmount(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int[] getLocationOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	public static String getNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The MD5 of the app's signing certificate. */
	public static String getPublicKeyDigest(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Md5Util.md5(info.signatures[0].toCharsString());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceKey(Context context) {
		return AppInfo.getDeviceId(context);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Decodes an image file, sampled down to about the given size. */
	public static Bitmap decodeBitmap(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public static boolean canResolve(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static boolean isActionAvailable(Context context, String action, Uri uri) {
		return canResolve(context, new Intent(action, uri));
	}

	public static boolean isActionAvailableForType(Context context, String action, String mimeType) {
		return canResolve(context, new Intent(action).setType(mimeType));
	}

	/** The text with its first occurrence of linkText made clickable. */
	public static SpannableString createLinkText(String linkText, String text, ClickableSpan span) {
		SpannableString result = new SpannableString(text);
		int start = text.indexOf(linkText);
		if (start >= 0) {
			result.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}

	/** The statistics hook of a login start; no statistics service is part of this program. */
	public static void onLoginStart(Activity activity) {
	}
}
