package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs Alipay's secure-pay plug-in when it is missing: copies the bundled apk out of the assets
 * and, through the screen's handler, hands it to the package installer.
 */
public final class AlipayPluginHelper {
	PayOperationListener statusListener;
	final Context context;
	final Activity activity;
	final Intent intent;
	final Handler handler;
	final String payType;
	final EventReporter reporter = EventReporter.getInstance();

	public AlipayPluginHelper(Activity activity, Intent intent, Handler handler, String payType) {
		this.activity = activity;
		this.context = activity;
		this.intent = intent;
		this.handler = handler;
		this.payType = payType;
	}

	/** Returns false when the asset is missing or cannot be written. */
	public static boolean copyAsset(Context context, String asset, String destPath) {
		try (InputStream in = context.getAssets().open(asset);
				OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
