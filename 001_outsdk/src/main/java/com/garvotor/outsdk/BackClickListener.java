package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTitleBarView;

/** A title bar's back button: goes back as the device's back key does. */
public final class BackClickListener implements View.OnClickListener {
	final PayTitleBarView titleBar;

	public BackClickListener(PayTitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		PayTitleBarView.getActivity(titleBar).onBackPressed();
	}
}
