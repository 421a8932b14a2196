package com.garvotor.outsdk;

import android.content.Context;

/**
 * The install settings the ask-install dialog keeps (no job of this program opens that dialog).
 */
public final class InstallConfig {
	final Context context;

	public InstallConfig(Context context) {
		this.context = context;
	}
}
