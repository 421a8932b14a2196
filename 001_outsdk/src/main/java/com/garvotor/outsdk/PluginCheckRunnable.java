package com.garvotor.outsdk;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Checks the copied secure-pay apk off the UI thread, then asks the package installer to install it. */
public final class PluginCheckRunnable implements Runnable {
	final AlipayPluginHelper helper;
	final String apkPath;

	public PluginCheckRunnable(AlipayPluginHelper helper, String apkPath) {
		this.helper = helper;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		final File apk = new File(apkPath);
		final boolean present = apk.isFile() && apk.length() > 0;
		helper.handler.post(new Runnable() {
			@Override
			public void run() {
				helper.statusListener.hideLoading();
				if (present) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					helper.activity.startActivity(install);
				}
			}
		});
	}
}
