package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.AutoLoginProgress;

/**
 * "Switch account" during an automatic login: back to the login input, which drops the pending login.
 */
public final class AutoLoginClickListener implements View.OnClickListener {
	final AutoLoginProgress progress;

	public AutoLoginClickListener(AutoLoginProgress progress) {
		this.progress = progress;
	}

	@Override
	public final void onClick(View view) {
		AutoLoginProgress.getListener(progress).setState(2);
	}
}
